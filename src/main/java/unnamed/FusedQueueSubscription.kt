package unnamed

import org.reactivestreams.Subscription

/** A subscription whose values may also be taken from it directly, as from a queue (operator fusion). */
interface FusedQueueSubscription<T> : Subscription {
    fun offer(value: T): Boolean
    fun isEmpty(): Boolean
    fun poll(): T?
    fun clear()
    /** The fusion modes (bits) granted of those asked. */
    fun requestFusion(mode: Int): Int
}
