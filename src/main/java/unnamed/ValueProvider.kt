/*
 * Combines TimeFlow and ActionCallback3 for one value type and adds a direct read of the current
 * value.
 */
package unnamed

interface ValueProvider<V> : TimeFlow<V>, ActionCallback3<V> {
    fun get(): V
}
