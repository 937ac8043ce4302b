package unnamed

/**
 * Returns the shared empty set.
 *
 * @return an empty set.
 */
fun <T> emptySet(): Set<T> = EmptySetImpl

/**
 * Returns a set of all the given elements.
 *
 * The returned set preserves the element iteration order of the original array.
 */
fun <T> orderedSetOf(vararg elements: T): Set<T> =
    elements.toCollection(LinkedHashSet<T>(capacityFor(elements.size)))

/**
 * Returns the empty set for an empty set, a single-element set for a set of one element,
 * and this set otherwise.
 */
fun <T> Set<T>.minimize(): Set<T> {
    // Sizes 0 and 1 are swapped for the shared empty set or a one-element set; larger sets are
    // returned as they are, not copied.
    return when (size) {
        0 -> emptySet()
        // The element is read through the iterator, since a set has no index.
        1 -> singleSetOf(iterator().next())
        else -> this
    }
}

/**
 * Creates a set with the specified elements.
 * The returned set preserves the element iteration order of the original array.
 */
fun <T> setOf(vararg elements: T): Set<T> =
    if (elements.size > 0) elements.toSet() else emptySet()
