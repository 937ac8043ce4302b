package unnamed

import android.os.Message

/** What a [CallbackHandler] hands the messages it receives to, on its looper's thread. */
fun interface CallbackOwner {
    fun onMessage(message: Message)

    companion object {
        /** Hands [message] to [owner]. */
        @JvmStatic
        fun dispatch(owner: CallbackOwner, message: Message) {
            owner.onMessage(message)
        }
    }
}
