/*
 * Helpers on Throwable: one records a suppressed exception through the shared suppressor, and the
 * other renders a stack trace into a string.
 */
package unnamed

import java.io.PrintWriter
import java.io.StringWriter

fun Throwable.addSuppressedException(exception: Throwable) {
    if (this !== exception) {
        SuppressedExceptionHandler.suppressor.addSuppressed(this, exception)
    }
}

/**
 * Returns a string representing the stacktrace.
 */
fun Throwable.stackTraceToString(): String {
    val writer = StringWriter()
    val pw = PrintWriter(writer)
    printStackTrace(pw)
    pw.flush()
    return writer.toString()
}
