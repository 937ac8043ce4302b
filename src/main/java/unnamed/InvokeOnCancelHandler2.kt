/*
 * Runs a cancellation callback at most once. invoke forwards to cancel, which gates the callback
 * on an atomic 0→1 flip of _invoked.
 */
package unnamed

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

/**
 * Cancel handler that runs [onCancellation] at most once.
 */
public class InvokeOnCancelHandler2(
    private val onCancellation: (cause: Throwable?) -> Unit
) : CancelHandler() {
    private companion object {
        /**
         * The updater finds the field by its string name, so _invoked must stay a volatile Int
         * with exactly that name.
         */
        val INVOKED_UPDATER = AtomicIntegerFieldUpdater.newUpdater(
            InvokeOnCancelHandler2::class.java, "_invoked"
        )
    }

    @Volatile private var _invoked = 0

    override fun invoke(cause: Throwable?) {
        cancel(cause)
    }

    override fun cancel(cause: Throwable?) {
        // Only the caller whose compare-and-set wins runs the callback; later causes are ignored.
        if (INVOKED_UPDATER.compareAndSet(this, 0, 1))
            onCancellation(cause)
        // otherwise -- do nothing (already invoked)
    }
}
