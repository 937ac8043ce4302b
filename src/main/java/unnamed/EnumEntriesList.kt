package unnamed

import java.io.Serializable

/**
 * Default [EnumEntries] implementation.
 */
class EnumEntriesList<T : Enum<T>>(private val entries: Array<T>) : AbstractList<T>(), EnumEntries<T>,
    Serializable {
    override val size: Int
        get() = entries.size

    /**
     * This relies on entries being in ordinal order. getOrNull guards against an ordinal that is
     * out of range.
     */
    override fun contains(element: T): Boolean {
        // Each entry sits at its ordinal, so a lookup by ordinal is enough.
        val target = entries.getOrNull(element.ordinal)
        return target === element
    }

    override fun get(index: Int): T {
        checkElementIndex(index, entries.size)
        return entries[index]
    }

    override fun indexOf(element: T): Int {
        val ordinal = element.ordinal
        val target = entries.getOrNull(ordinal)
        return if (target === element) ordinal else -1
    }

    /**
     * Enum entries are distinct, so the last index always equals the first.
     */
    override fun lastIndexOf(element: T): Int = indexOf(element)
}
