package unnamed

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.Continuation

/**
 * Turns a completion state back into a [Result]; a [HandledException] becomes a failure.
 */
@Suppress("UNCHECKED_CAST")
fun <T> unwrapResult(state: Any?, continuation: Continuation<T>): Result<T> {
    // A HandledException marks a failure; any other state is the value itself, cast to T without a
    // check.
    return if (state is HandledException) {
        Result.failure(state.exception)
    } else {
        Result.success(state as T)
    }
}

/**
 * Turns a [Result] into a completion state; a failure is wrapped in a [HandledException].
 */
fun <T> wrapResult(result: Result<T>, caller: CancellableContinuation<*>): Any? {
    return result.fold(
        onSuccess = { it },
        onFailure = { HandledException(it) }
    )
}

/**
 * Turns a [Result] into a completion state; a success is paired with [onCancellation] when one is given.
 */
fun <T> wrapResult(
    result: Result<T>,
    onCancellation: ((Throwable) -> Unit)? = null
): Any? {
    // With an onCancellation handler, a success is wrapped so the handler stays with the value.
    // Without one, the bare value is returned; failures are always wrapped.
    return result.fold(
        onSuccess = { if (onCancellation != null) ResultWithCancellation(it, onCancellation) else it },
        onFailure = { HandledException(it) }
    )
}
