/*
 * withTimeout runs a block inside a TimeoutCoroutine that the context's Delay cancels after
 * timeMillis. A non-positive time throws at once, before the block runs. startTimeoutCoroutine
 * first schedules the timeout, then ties the scheduled handle's disposal to the coroutine's
 * completion, and only after that starts the block undispatched. createTimeoutException builds the
 * failure, using the delay's own message when it offers diagnostics.
 */
package unnamed

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.time.Duration.Companion.milliseconds

@PublishedApi
internal fun createTimeoutException(timeMillis: Long, delay: Delay, job: Job): TimeoutCancellationException {
    // Without diagnostics the message falls back to the plain text, so 500 gives "Timed out
    // waiting for 500 ms".
    val diagnostics = delay as? DelayWithTimeoutDiagnostics
    val message = diagnostics?.timeoutMessage(timeMillis.milliseconds)
        ?: "Timed out waiting for $timeMillis ms"
    return TimeoutCancellationException(message, job)
}

@PublishedApi
internal fun <U, T: U> startTimeoutCoroutine(
    coroutine: TimeoutCoroutine<U, in T>,
    block: suspend CoroutineScope.() -> T
): Any? {
    // Schedule the timeout and drop the scheduled handle once the coroutine completes.
    coroutine.disposeOnCompletion(
        coroutine.uCont.context.delay.invokeOnTimeout(coroutine.time, coroutine, coroutine.context)
    )
    // The block starts in the caller's frame, and the return is either its result or the
    // suspension marker that suspendCoroutineUninterceptedOrReturn expects.
    return coroutine.startUndispatchedOrReturnIgnoreTimeout(coroutine, block)
}

public suspend fun <T> withTimeout(timeMillis: Long, block: suspend CoroutineScope.() -> T): T {
    // For example, withTimeout(0) throws here and never runs the block.
    if (timeMillis <= 0L) throw TimeoutCancellationException("Timed out immediately")
    return suspendCoroutineUninterceptedOrReturn { uCont ->
        startTimeoutCoroutine(
            TimeoutCoroutine(timeMillis, uCont), block
        )
    }
}
