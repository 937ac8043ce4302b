/*
 * Base binder proxy that keeps a remote IBinder and its interface descriptor. Callers take a
 * parcel stamped with the descriptor from obtainRequestParcel, write their arguments, and pass it
 * to transact, which sends it one-way and recycles it.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public class RemoteProxy implements IInterface {
    public final IBinder binder;
    public final String descriptor;

    public RemoteProxy(final IBinder binder, final String descriptor) {
        this.binder = binder;
        this.descriptor = descriptor;
    }

    @Override
    public final IBinder asBinder() {
        return binder;
    }

    public final void transact(final int code, final Parcel data) {
        try {
            try {
                // FLAG_ONEWAY with no reply parcel, so the call returns without waiting for the
                // remote side to handle it.
                binder.transact(code, data, null, android.os.IBinder.FLAG_ONEWAY);
            } finally {
                // The parcel is recycled even when transact throws, so callers must not touch it
                // after this call.
                data.recycle();
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public final Parcel obtainRequestParcel() {
        final Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken(descriptor);
        return parcel;
    }

    // Rethrows checked exceptions such as RemoteException without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }

}
