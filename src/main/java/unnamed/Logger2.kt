package unnamed

import android.util.Log

/** A log under one tag of its own (the class or feature that writes it), to [android.util.Log]. */
class Logger2(private val tag: String) {
    fun error(message: String) {
        Log.e(tag, message)
    }
}
