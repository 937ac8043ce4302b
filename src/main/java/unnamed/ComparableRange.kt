/*
 * Gives a closed range of comparable values value-based equality, where any two ranges that report
 * isEmpty() are equal whatever their bounds.
 */
package unnamed

/**
 * Closed range between two comparable values.
 */
open class ComparableRange<T : Comparable<T>>(
    override val start: T,
    override val endInclusive: T
) : ClosedValueRange<T> {
    override fun equals(other: Any?): Boolean {
        return other is ComparableRange<*> && (isEmpty() && other.isEmpty() ||
                start == other.start && endInclusive == other.endInclusive)
    }

    override fun hashCode(): Int {
        // All empty ranges hash to -1, which keeps hashCode consistent with equals treating them
        // as equal.
        return if (isEmpty()) -1 else 31 * start.hashCode() + endInclusive.hashCode()
    }

    override fun toString(): String = "$start..$endInclusive"
}
