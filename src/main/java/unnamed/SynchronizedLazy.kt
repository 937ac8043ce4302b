package unnamed

import java.io.Serializable

/**
 * Provides a lock for synchronization of the lazy initializer. If this is not provided, this
 * [Lazy] will lock for synchronization on itself.
 */
internal class SynchronizedLazy<out T>(initializer: ActionCallback3<T>, lock: Any? = null) : Lazy<T>, Serializable {
    /**
     * Retains a reference to the initializer function until it is called once at which point the
     * reference will be nullified.
     */
    private var initializer: ActionCallback3<T>? = initializer

    /**
     * Retains a reference to the lazily initialized and cached value.
     */
    @Volatile
    private var cachedValue: Any? = UNINITIALIZED_VALUE

    /**
     * Retains a reference to the lock for the lazy delegate. If one wasn't provided in the
     * constructor, this [Lazy] will lock for synchronization on itself.
     */
    private val lock: Any = lock ?: this

    /**
     * Compares by identity against the sentinel, so an initializer that returns null still counts
     * as initialized.
     */
    override fun isInitialized(): Boolean = cachedValue !== UNINITIALIZED_VALUE

    /**
     * Reads value only once it is initialized, so toString never runs the initializer.
     */
    override fun toString(): String =
        if (isInitialized()) value.toString() else "Lazy value not initialized yet."

    /**
     * If the cached value has not yet been initialized, it will be based on the given initializer
     * function and lock. If it had been initialized prior, the cached value will be returned.
     */
    override val value: T
        get() {
            // read the volatile value once so an initialized value is returned without locking
            val interimValue1 = cachedValue
            if (interimValue1 !== UNINITIALIZED_VALUE) {
                @Suppress("UNCHECKED_CAST")
                return interimValue1 as T
            }

            return synchronized(lock) {
                // Check again under the lock, since another thread may have finished initializing
                // while this one waited.
                val interimValue2 = cachedValue
                if (interimValue2 !== UNINITIALIZED_VALUE) {
                    @Suppress("UNCHECKED_CAST")
                    interimValue2 as T
                } else {
                    // If the initializer throws, nothing is cached and the initializer is kept, so
                    // the next access runs it again.
                    val typedValue = initializer!!()
                    cachedValue = typedValue
                    // Releases the initializer and whatever it captured; it is never needed again.
                    initializer = null
                    typedValue
                }
            }
        }
}
