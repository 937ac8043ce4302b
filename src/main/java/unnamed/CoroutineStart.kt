package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.startCoroutine
import kotlinx.coroutines.intrinsics.startCoroutineCancellable
import kotlinx.coroutines.intrinsics.startCoroutineUndispatched

/**
 * Start options for coroutine builders.
 *
 * - [DEFAULT] starts the block cancellably.
 * - [LAZY] does not start the block.
 * - [ATOMIC] starts the block with [startCoroutine].
 * - [UNDISPATCHED] starts the block undispatched.
 */
enum class CoroutineStart {

    DEFAULT,

    LAZY,

    ATOMIC,

    UNDISPATCHED;

    /**
     * Returns `true` when this [CoroutineStart] is [LAZY].
     */
    val isLazy: Boolean get() = this === LAZY

    // ----------------------------------------------------------------------------
    // PUBLIC - FUNCTIONS
    // ----------------------------------------------------------------------------

    /**
     * Starts the corresponding block as a coroutine with this coroutine start strategy.
     */
    operator fun <T> invoke(block: suspend () -> T, completion: Continuation<T>) {
        // LAZY falls through without starting the block, so the caller must start it later or it
        // never runs.
        when (this) {
            DEFAULT -> block.startCoroutineCancellable(completion)
            // Unlike DEFAULT, no cancellation check happens before the block begins.
            ATOMIC -> block.startCoroutine(completion)
            // The block runs in the calling thread until its first suspension.
            UNDISPATCHED -> block.startCoroutineUndispatched(completion)
            LAZY -> Unit // does not start here
        }
    }

    /**
     * Starts the corresponding block with receiver as a coroutine with this coroutine start strategy.
     */
    operator fun <R, T> invoke(block: suspend R.() -> T, receiver: R, completion: Continuation<T>) {
        // Mirrors the receiver-less overload; keep the two branch sets in step.
        when (this) {
            DEFAULT -> block.startCoroutineCancellable(receiver, completion)
            ATOMIC -> block.startCoroutine(receiver, completion)
            UNDISPATCHED -> block.startCoroutineUndispatched(receiver, completion)
            LAZY -> Unit // does not start here
        }
    }
}
