package unnamed

import android.os.IInterface
import android.os.RemoteException

/** The network task service's callback: told the result code of a task it ran. */
interface INetworkTaskCallback : IInterface {
    @Throws(RemoteException::class)
    fun sendResult(result: Int)
}
