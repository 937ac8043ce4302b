/*
 * A closed interval of comparable values that includes both bounds.
 */
package unnamed

interface ClosedValueRange<T : Comparable<T>> {
    val start: T
    val endInclusive: T

    operator fun contains(value: T): Boolean = value >= start && value <= endInclusive

    /**
     * It is empty only when start is greater than endInclusive, so equal bounds hold exactly one
     * value.
     */
    fun isEmpty(): Boolean = start > endInclusive
}
