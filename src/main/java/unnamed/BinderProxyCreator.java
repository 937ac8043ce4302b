/*
 * Rebuilds a BinderHolder from a parcel by reading one strong binder reference, and makes
 * BinderHolder arrays of the requested length.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

public final class BinderProxyCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        IBinder binder = parcel.readStrongBinder();
        return new BinderHolder(binder);
    }
    @Override
    public final Object[] newArray(int i) {
        return new BinderHolder[i];
    }
}
