package unnamed;

import android.os.Parcelable;

/** Interface to save and restore state. */
public interface ParcelableStateHolder {

    /** Saves the state. */
    Parcelable saveState();

    /**
     * Restores from the Parcelable that saveState returned.
     */
    void restoreState(Parcelable parcelable);
}
