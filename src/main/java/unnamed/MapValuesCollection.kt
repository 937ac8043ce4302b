/*
 * A live view of a backing map's values: reads, iteration, removal and clear go to the map, while
 * adding throws because a value has no key.
 */
package unnamed

internal class MapValuesCollection<V>(private val backing: BackingMap<*, V>): SizedCollection<V>() {
    override val size: Int
        get() = backing.size

    override fun add(element: V): Boolean = throw UnsupportedOperationException()
    override fun addAll(elements: Collection<V>): Boolean = throw UnsupportedOperationException()
    override fun clear() = backing.clear()
    override operator fun contains(element: V) = backing.containsValue(element)
    override fun isEmpty(): Boolean = backing.isEmpty()
    override fun iterator(): MutableIterator<V> = backing.valueIterator()
    override fun remove(element: V): Boolean = backing.removeValue(element)
    override fun removeAll(elements: Collection<V>): Boolean {
        // The mutability check runs first, so a read-only map fails even when no element would be
        // removed.
        backing.ensureMutable()
        return super.removeAll(elements)
    }
    override fun retainAll(elements: Collection<V>): Boolean {
        backing.ensureMutable()
        return super.retainAll(elements)
    }
}
