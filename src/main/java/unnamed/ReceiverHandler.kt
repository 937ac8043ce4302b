package unnamed

import android.content.Context
import android.content.Intent

/** Handles the broadcasts that a receiver is given ([ForwardingReceiver] hands each one on). */
fun interface ReceiverHandler {
    fun handle(context: Context, intent: Intent)
}
