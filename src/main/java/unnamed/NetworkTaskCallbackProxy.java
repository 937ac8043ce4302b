package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.gcm.zzd;

/**
 * Proxy for the callback interface named by the descriptor passed to the superclass.
 */
public final class NetworkTaskCallbackProxy extends zzd implements INetworkTaskCallback {
    public NetworkTaskCallbackProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.gcm.INetworkTaskCallback");
    }

    @Override
    public final void sendResult(int n) throws RemoteException {
        Parcel parcel = this.zzd();
        // n is the single int argument of transaction code 2.
        parcel.writeInt(n);
        this.zzd(2, parcel);
    }
}
