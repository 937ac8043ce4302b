/*
 * Sends size, membership, removal, clearing and iteration to the backing map, so any change made
 * through the view changes the map itself.
 */
package unnamed

/**
 * Mutable set view of the entries of a [BackingMap]. Adding entries is not supported.
 */
internal class EntrySetView<K, V>(val backing: BackingMap<K, V>) : MapEntrySet<Map.Entry<K, V>, K, V>() {
    override fun computeSize(): Int = backing.size

    override fun add(element: Map.Entry<K, V>): Boolean = throw UnsupportedOperationException()
    override fun addAll(elements: Collection<Map.Entry<K, V>>): Boolean = throw UnsupportedOperationException()

    override fun clear() = backing.clear()

    override fun retainAll(elements: Collection<Map.Entry<K, V>>): Boolean {
        // checkIsMutable runs before the bulk removal is handed to the base class, so the backing
        // map can refuse it before any entry is touched.
        backing.checkIsMutable()
        return super.retainAll(elements)
    }

    override fun removeAll(elements: Collection<Map.Entry<K, V>>): Boolean {
        backing.checkIsMutable()
        return super.removeAll(elements)
    }

    override fun containsAll(elements: Collection<Map.Entry<K, V>>): Boolean = backing.containsAllEntries(elements)

    override fun containsEntryRaw(element: Map.Entry<K, V>): Boolean = backing.containsEntry(element)

    override fun isEmpty(): Boolean = backing.isEmpty()

    /**
     * Takes entries of any key and value type and lets the backing map decide whether one matches.
     */
    override fun removeEntryRaw(element: Map.Entry<*, *>): Boolean = backing.removeEntry(element)

    override fun iterator(): MutableIterator<Map.Entry<K, V>> = backing.entryIterator()
}
