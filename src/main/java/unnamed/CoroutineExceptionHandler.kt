/*
 * Passes a coroutine failure to the ExceptionHandler found in its context. It falls back to
 * handleUncaughtException when no handler is present or when the handler itself throws, and it
 * merges the two failures in that case.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

fun handleException(context: CoroutineContext, exception: Throwable) {
    try {
        val handler = context[ExceptionHandler.Key]
        if (handler != null) {
            handler.handleException(context, exception)
            return
        }
    } catch (t: Throwable) {
        handleUncaughtException(context, combineExceptions(exception, t))
        return
    }
    handleUncaughtException(context, exception)
}

// Wraps a failure of the handler itself, keeping the original exception as suppressed
fun combineExceptions(exception: Throwable, e1: Throwable): Throwable {
    // The handler rethrowing the very same exception needs no wrapping.
    if (exception === e1) return exception
    return RuntimeException("Exception while trying to handle coroutine exception", e1).also {
        it.addSuppressed(exception)
    }
}
