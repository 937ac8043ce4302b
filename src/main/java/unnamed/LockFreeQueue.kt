package unnamed

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

/**
 * Chains QueueSegment instances; _cur points at the active one and moves forward by
 * compare-and-set.
 */
open class LockFreeQueue<E>(singleConsumer: Boolean) {
    companion object {
        @JvmField
        val curUpdater: AtomicReferenceFieldUpdater<LockFreeQueue<*>, Any> =
            AtomicReferenceFieldUpdater.newUpdater(
                LockFreeQueue::class.java,
                Any::class.java,
                "_cur"
            )
    }

    /**
     * Typed Any to match the updater's field type; the updater needs this volatile field and the
     * name "_cur".
     */
    @Volatile
    private var _cur: Any = QueueSegment<E>(8, singleConsumer)

    /**
     * Tries to add element to queue, returns `true` if it was added or `false` if the segment refused it
     */
    fun addLast(element: E): Boolean {
        while (true) {
            val queue = curUpdater.get(this) as QueueSegment<E>
            when (queue.addLast(element)) {
                0 -> return true
                // Move on to the next segment and retry
                1 -> curUpdater.compareAndSet(this, queue, queue.next())
                2 -> return false
            }
        }
    }

    fun close() {
        while (true) {
            val queue = curUpdater.get(this) as QueueSegment<E>
            // Closing moves on to later segments until one reports it is closed.
            if (queue.close()) return
            curUpdater.compareAndSet(this, queue, queue.next())
        }
    }

    /**
     * Counts only the current segment.
     */
    val size: Int get() = (curUpdater.get(this) as QueueSegment<E>).size()

    /**
     * Removes the first element of the current segment, moving on to the next segment
     * while the current one reports [QueueSegment.CLOSED_EMPTY]
     */
    fun removeFirstOrNull(): E? {
        while (true) {
            val queue = curUpdater.get(this) as QueueSegment<E>
            val result = queue.removeFirstOrNull()
            // Identity check against the sentinel; any other result, including null, is returned.
            if (result !== QueueSegment.CLOSED_EMPTY) return result as E?
            curUpdater.compareAndSet(this, queue, queue.next())
        }
    }
}
