package unnamed

import android.os.Parcelable

/**
 * A row model that screens also hand on in a bundle (the bottom-sheet actions carry the row they
 * act on).
 */
interface Viewable : ViewItem, Parcelable
