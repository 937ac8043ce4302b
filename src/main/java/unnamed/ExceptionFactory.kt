package unnamed

import java.util.concurrent.CancellationException

/** Makes the exceptions that cancel a channel or a job. */
object ExceptionFactory {
    fun cancellationException(message: String?, cause: Throwable?): CancellationException =
        CancellationException(message).apply { initCause(cause) }
}
