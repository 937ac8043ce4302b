/*
 * Wraps a cancellation cause as a HandledException. When no cause is given, it uses a
 * CancellationException that names the continuation. An atomic flag lets exactly one caller win
 * the right to resume it.
 */
package unnamed

import kotlin.coroutines.Continuation
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

/**
 * Exceptional completion of a cancelled continuation; [tryResume] succeeds only once.
 */
class CancellableResume(
    continuation: Continuation<*>,
    cause: Throwable?,
    handled: Boolean
) : HandledException(cause ?: CancellationException("Continuation $continuation was cancelled normally"),
    handled
) {
    /**
     * Zero until tryResume succeeds, then one; it is changed only through resumedUpdater.
     */
    @Volatile
    private var _resumed = 0

    /**
     * A compare-and-set from 0 to 1, so the first call returns true and every later call from any
     * thread returns false.
     */
    fun tryResume(): Boolean = resumedUpdater.compareAndSet(this, 0, 1)

    companion object {
        private val resumedUpdater = AtomicIntegerFieldUpdater.newUpdater(
            CancellableResume::class.java,
            "_resumed"
        )
    }
}
