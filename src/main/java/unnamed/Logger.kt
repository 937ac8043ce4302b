package unnamed

import android.util.Log

/**
 * The app's debug log: each entry goes to [android.util.Log] under one tag, with the stack trace
 * of the throwable when one is given. Java callers may pass a format and its arguments
 * ([String.format]); a message without arguments is written as it is.
 */
object Logger {

    private const val TAG = "elmemex"

    // Callers reach the one logger under these names too.
    val instance get() = this
    val Default get() = this

    @JvmStatic
    fun debug(message: String, vararg args: Any?) = write(Log.DEBUG, null, message, args)

    @JvmStatic
    fun info(message: String) = write(Log.INFO, null, message)

    @JvmStatic
    fun warn(message: String, vararg args: Any?) = write(Log.WARN, null, message, args)

    @JvmStatic
    fun warn(t: Throwable?, message: String) = write(Log.WARN, t, message)

    @JvmStatic
    fun error(message: String) = write(Log.ERROR, null, message)

    @JvmStatic
    fun error(t: Throwable?, message: String) = write(Log.ERROR, t, message)

    @JvmStatic
    fun log(message: String) = debug(message)

    @JvmStatic
    fun log(t: Throwable?, message: String) = write(Log.DEBUG, t, message)

    // Other spellings of the same levels.
    fun d(message: String) = debug(message)
    fun w(message: String) = warn(message)
    fun warning(message: String) = warn(message)
    fun logWarning(message: String) = warn(message)
    fun e(message: String) = error(message)
    fun e(t: Throwable?, message: String) = error(t, message)
    fun exception(t: Throwable?, message: String) = error(t, message)
    fun logError(t: Throwable?, message: String) = error(t, message)

    private fun write(priority: Int, t: Throwable?, message: String, args: Array<out Any?> = emptyArray()) {
        val text = if (args.isEmpty()) message else String.format(message, *args)
        Log.println(priority, TAG, if (t == null) text else text + "\n" + Log.getStackTraceString(t))
    }
}

typealias AppLog = Logger
