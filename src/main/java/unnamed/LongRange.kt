/*
 * A closed range of longs with step 1, whose start and end map to the progression's first and
 * last. Every empty range, meaning any with first greater than last, equals every other empty
 * range and hashes to -1, as EMPTY (1..0) does.
 */
package unnamed

public class LongRange(start: Long, endInclusive: Long) : LongProgression(start, endInclusive, 1), ClosedRange<Long> {

    public companion object {
        /** Returns an empty range. */
        public val EMPTY: LongRange = LongRange(1, 0)
    }

    override val start: Long
        get() = first

    override val endInclusive: Long
        get() = last

    override fun equals(other: Any?): Boolean =
        other is LongRange && (isEmpty() && other.isEmpty() ||
                start == other.start && endInclusive == other.endInclusive)

    override fun hashCode(): Int =
        if (isEmpty()) -1 else (31 * (first xor (first ushr 32)) + (last xor (last ushr 32))).toInt()

    override fun isEmpty(): Boolean = first > last

    override fun toString(): String = "$first..$last"

    /**
     * Checks if the specified [value] belongs to this range.
     */
    override fun contains(value: Long): Boolean = first <= value && value <= last
}
