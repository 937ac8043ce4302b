/*
 * A lock whose whole state is one atomically updated reference: null, a locked marker, a cancel
 * token, or a parked CancellableContinuation. accept claims the lock only from null. lock parks a
 * waiter in place of the locked marker. unlock either wakes that waiter, leaving the state locked,
 * or turns locked into the cancel token. createSteps resets the state to null, and wasCancelled
 * forces it back to locked.
 */
package unnamed

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

internal class MutexImpl : PredicateStrategy<LockWaiter<*>>() {
    // Read and written only through STATE_UPDATER
    @Volatile
    private var _state: Any? = null

    override fun accept(waiter: LockWaiter<*>): Boolean {
        val currentState = STATE_UPDATER.get(this)
        val accepted: Boolean
        // Claims only from null; the CAS also covers another thread claiming between the read and
        // the set.
        if (currentState != null || !STATE_UPDATER.compareAndSet(this, null, MutexSymbols.locked())) {
            accepted = false
        } else {
            accepted = true
        }
        return accepted
    }

    suspend fun lock() {
        suspendCoroutineUninterceptedOrReturn<Unit> { continuation ->
            // resume mode 1: cancellable
            val cancellable = CancellableContinuation<Unit>(continuation.intercepted(), 1)
            cancellable.initCancellability()

            // Parks only when the state is exactly the locked marker; from any other state the
            // caller resumes at once instead of waiting.
            if (!STATE_UPDATER.compareAndSet(this, MutexSymbols.locked(), cancellable)) {
                cancellable.resumeWith(Result.success(Unit))
            }

            cancellable.getResult()
        }
    }

    override fun createSteps(waiter: LockWaiter<*>): Array<Continuation<Unit>> {
        STATE_UPDATER.set(this, null)
        return EmptyContinuations.EMPTY_ARRAY
    }

    fun unlock() {
        // Retries after a lost CAS race; a null state or the cancel token ends the loop with no
        // change.
        while (true) {
            val currentState = STATE_UPDATER.get(this) ?: return
            if (currentState === MutexSymbols.CANCEL_TOKEN) {
                return
            }

            if (currentState === MutexSymbols.locked()) {
                if (STATE_UPDATER.compareAndSet(this, currentState, MutexSymbols.CANCEL_TOKEN)) {
                    return
                }
            } else if (STATE_UPDATER.compareAndSet(this, currentState, MutexSymbols.locked())) {
                val cancellableContinuation = currentState as CancellableContinuation<Unit>
                cancellableContinuation.resumeWith(Result.success(Unit))
                return
            }
        }
    }

    fun wasCancelled(): Boolean {
        return STATE_UPDATER.getAndSet(this, MutexSymbols.locked())!! === MutexSymbols.CANCEL_TOKEN
    }

    companion object {
        @JvmField
        val STATE_UPDATER: AtomicReferenceFieldUpdater<MutexImpl, Any?> =
            AtomicReferenceFieldUpdater.newUpdater(
                MutexImpl::class.java,
                Any::class.java,
                "_state"
            )
    }
}
