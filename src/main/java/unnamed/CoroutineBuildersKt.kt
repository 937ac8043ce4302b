/*
 * Starts suspend lambdas on the caller's thread without interception, then routes the outcome
 * either into a completion continuation or back to the caller. Both startCoroutineUnintercepted
 * overloads run the block between enterThreadContext and exitThreadContext, and they resume the
 * completion themselves when the block ends without suspending. The startUndispatched helpers
 * instead pass the result through the job's tryResume and then return a value, return
 * COROUTINE_SUSPENDED or throw.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

fun <T> (suspend () -> T).startCoroutineUnintercepted(completion: Continuation<T>) {
    // The block is invoked with this returned continuation, not the raw completion, and every
    // later resume here also goes to it.
    val actualCompletion = probeCreated(completion)
    val value = try {
        val context = completion.context
        // oldValue is the token handed back to exitThreadContext; the finally block restores the
        // context even when the block throws.
        val oldValue = enterThreadContext(context, null)
        try {
            @Suppress("UNCHECKED_CAST")
            (this as Function1<Continuation<T>, Any?>).invoke(actualCompletion)
        } finally {
            exitThreadContext(context, oldValue)
        }
    } catch (e: Throwable) {
        // A synchronous throw is delivered as a failed result instead of reaching the caller; the
        // return keeps the success path from resuming a second time.
        actualCompletion.resumeWith(Result.failure(e))
        return
    }
    // COROUTINE_SUSPENDED means the block will resume the continuation later itself, so resuming
    // here as well would complete it twice.
    if (value !== COROUTINE_SUSPENDED) {
        @Suppress("UNCHECKED_CAST")
        actualCompletion.resumeWith(Result.success(value as T))
    }
}

/**
 * Same flow as the overload above, with receiver passed as the block's first argument.
 */
fun <R, T> (suspend R.() -> T).startCoroutineUnintercepted(receiver: R, completion: Continuation<T>) {
    val actualCompletion = probeCreated(completion)
    val value = try {
        val context = completion.context
        val oldValue = enterThreadContext(context, null)
        try {
            @Suppress("UNCHECKED_CAST")
            (this as Function2<R, Continuation<T>, Any?>).invoke(receiver, actualCompletion)
        } finally {
            exitThreadContext(context, oldValue)
        }
    } catch (e: Throwable) {
        actualCompletion.resumeWith(Result.failure(e))
        return
    }
    if (value !== COROUTINE_SUSPENDED) {
        @Suppress("UNCHECKED_CAST")
        actualCompletion.resumeWith(Result.success(value as T))
    }
}

/**
 * Runs block with the job itself as its continuation. It returns COROUTINE_SUSPENDED if the block
 * suspended or tryResume gives UNDEFINED, rethrows the cause of a HandledException state, and
 * otherwise returns the unwrapped state.
 */
internal fun <T, R> ScopedJob<in T>.startUndispatchedOrReturn(receiver: R, block: suspend R.() -> T): Any? {
    return try {
        @Suppress("UNCHECKED_CAST")
        (block as Function2<R, Continuation<T>, Any?>).invoke(receiver, this)
    } catch (e: Throwable) {
        // Wrapping the throw lets it go through tryResume like any other result.
        HandledException(e)
    }.let { result ->
        if (result === COROUTINE_SUSPENDED) {
            COROUTINE_SUSPENDED
        } else {
            val state = tryResume(result)
            if (state === UNDEFINED) {
                COROUTINE_SUSPENDED
            } else {
                if (state is HandledException) {
                    throw state.cause
                } else {
                    unwrapState(state)
                }
            }
        }
    }
}

/**
 * Like startUndispatchedOrReturn, but a JobTimeoutException whose owner is this job is not
 * rethrown from the state.
 */
internal fun <T, R> ScopedJob<in T>.startUndispatchedOrReturnWithTimeout(receiver: R, block: suspend R.() -> T): Any? {
    return try {
        @Suppress("UNCHECKED_CAST")
        (block as Function2<R, Continuation<T>, Any?>).invoke(receiver, this)
    } catch (e: Throwable) {
        HandledException(e)
    }.let { result ->
        if (result === COROUTINE_SUSPENDED) {
            COROUTINE_SUSPENDED
        } else {
            val state = tryResume(result)
            when {
                state === UNDEFINED -> COROUTINE_SUSPENDED
                state is HandledException -> {
                    val exception = state.cause
                    // Only a timeout raised by this very coroutine is swallowed
                    if (exception !is JobTimeoutException || exception.owner !== this) {
                        throw exception
                    }
                    // If the block itself threw, its exception is still rethrown; if the block
                    // returned normally, that raw return value is returned instead of the
                    // unwrapped state.
                    if (result is HandledException) {
                        throw result.cause
                    }
                    result
                }
                else -> unwrapState(state)
            }
        }
    }
}
