/*
 * Binds a service messenger to a ServiceConnection; sessionBinder fetches the implementation from
 * the default Firebase app on each read.
 */
package unnamed

import com.google.firebase.Firebase
import com.google.firebase.app
import android.content.ServiceConnection
import android.os.Messenger

interface SessionBinder {
    fun bindService(serviceMessenger: Messenger, connection: ServiceConnection)


    companion object {
        val sessionBinder: SessionBinder
            get() = Firebase.app[SessionBinder::class.java]

    }
}
