/*
 * Cancels a channel: a null error gives no cause, a CancellationException is reused, and any other
 * error is wrapped as the cause.
 */
package unnamed

import kotlinx.coroutines.channels.Channel
import java.util.concurrent.CancellationException

internal fun Channel<*>.closeChannel(error: Throwable?) {
    val cause = if (error == null) null else (error as? CancellationException) ?: ExceptionFactory.cancellationException("Channel was consumed, consumer had failed", error)
    cancel(cause)
}
