package unnamed

import java.util.concurrent.atomic.AtomicReference

/**
 * A sequence that can be consumed only once.
 *
 * This sequence is thread safe, only one thread will be able to call [iterator].
 */
class ConsumableSequence<T>(sequence: ItemSource<T>) : ItemSource<T> {

    private val sequenceRef = AtomicReference<ItemSource<T>?>(sequence)

    /**
     * getAndSet clears the reference atomically, so any second call, from any thread, throws
     * IllegalStateException.
     */
    override fun iterator() = sequenceRef.getAndSet(null)?.iterator()
        ?: error("This sequence can be consumed only once.")
}
