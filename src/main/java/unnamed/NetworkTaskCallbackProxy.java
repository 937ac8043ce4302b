/*
 * Binder proxy for the GCM network task callback interface: sendResult writes the integer into a
 * new call parcel and sends it as transaction code 2.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.gcm.BaseProxy;

public final class NetworkTaskCallbackProxy extends BaseProxy implements INetworkTaskCallback {
    public NetworkTaskCallbackProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.gcm.INetworkTaskCallback");
    }

    @Override
    public final void sendResult(int n) throws RemoteException {
        Parcel parcel = this.newCall();
        parcel.writeInt(n);
        this.transact(2, parcel);
    }
}
