/*
 * Builds new LinkedHashSets from a given set, keeping its order, with one element removed or extra
 * elements added.
 */
package unnamed

object SetOperations {

    fun <T> minusElement(set: Set<T>, element: T): Set<T> {
        val result = LinkedHashSet<T>(mapCapacity(set.size))

        var removed = false
        // The removed flag stops matching after the first equal element.
        return set.filterTo(result) { if (!removed && it == element) {
            removed = true
            false } else {
            true
        } }
    }

    fun <T> plusCollection(set: Set<T>, elements: Iterable<T>): Set<T> {
        // Sizes the set for both inputs when elements has a known size, and otherwise for twice
        // the set's size.
        val result = LinkedHashSet<T>(mapCapacity((elements.collectionSizeOrNull()?.let { set.size + it } ?: set.size * 2)))
        result.addAll(set)
        result.addAll(elements)
        return result
    }

    fun <T> plusElement(set: Set<T>, element: T): Set<T> {
        val result = LinkedHashSet<T>(mapCapacity(set.size + 1))
        result.addAll(set)
        result.add(element)
        return result
    }
}
