/*
 * Wraps a throwable with a handled flag that an atomic field updater flips from 0 to 1. As a
 * result, markHandled returns true only for the one caller that wins that flip, and false if the
 * flag was already set, including at construction.
 */
package unnamed

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

open class HandledException(
    @JvmField val exception: Throwable,
    handled: Boolean = false
) {
    @Volatile
    private var _handled: Int = if (handled) 1 else 0
    val isHandled get() = handledUpdater.get(this) != 0

    fun markHandled(): Boolean = handledUpdater.compareAndSet(this, 0, 1)

    override fun toString(): String = "${DebugNames.describe(this)}[$exception]"

    companion object {

        @JvmField
        val handledUpdater: AtomicIntegerFieldUpdater<HandledException> = AtomicIntegerFieldUpdater.newUpdater(HandledException::class.java, "_handled")
    }
}
