package unnamed

import java.util.concurrent.atomic.AtomicReference

object SegmentPool {
    /** The maximum number of bytes to pool. */
    const val MAX_SIZE = 64 * 1024

    @JvmField
    val EMPTY_SEGMENT = Segment(ByteArray(0), 0, 0, false, false)

    @JvmField
    val STRIPE_COUNT: Int = Integer.highestOneBit(Runtime.getRuntime().availableProcessors() * 2 - 1)

    @JvmField
    val stripes: Array<AtomicReference<Segment?>> = Array(STRIPE_COUNT) { AtomicReference<Segment?>() }

    val stripe: AtomicReference<Segment?>
        get() {
            val threadId = Thread.currentThread().id
            val index = (threadId and (STRIPE_COUNT - 1L)).toInt() // fast modulo
            return stripes[index]
        }

    @JvmStatic
    fun take(): Segment {
        val firstRef = stripe
        // Leaves the sentinel in the stripe as a lock until the set below puts a real head back.
        var first = firstRef.getAndSet(EMPTY_SEGMENT)
        return when {
            first === EMPTY_SEGMENT -> {
                // Another take() holds this stripe. Allocate a new segment.
                Segment()
            }
            first == null -> {
                // Pool is empty. Don't bother locking; just allocate a new segment.
                firstRef.set(null)
                Segment()
            }
            else -> {
                // Pool is not empty and we've taken the top element. Pop it.
                firstRef.set(first.next)
                first.next = null
                first.limit = 0
                first
            }
        }
    }

    @JvmStatic
    fun recycle(segment: Segment) {
        require(segment.next == null && segment.prev == null)
        if (segment.shared) return // This segment cannot be recycled.

        val firstRef = stripe
        var first = firstRef.get()
        when {
            // The segment is dropped, not pooled.
            first === EMPTY_SEGMENT -> return // A take() is in progress; return.
            else -> {
                val firstSize = first?.limit ?: 0
                if (firstSize >= MAX_SIZE) return // Pool is full.
                segment.next = first
                segment.pos = 0
                // A head's limit holds the stripe's total pooled bytes. On a head of 8192, the new
                // head gets 16384. Recycling stops once the head reaches MAX_SIZE, which is 8
                // segments of 8192.
                segment.limit = firstSize + 8192 // one segment's capacity on top of the pooled bytes
                when {
                    // On a lost race the segment is dropped, not retried.
                    !firstRef.compareAndSet(first, segment) -> {
                        segment.next = null // We failed to recycle the segment.
                    }
                }
            }
        }
    }
}
