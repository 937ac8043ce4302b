/*
 * A closed range of doubles in which every empty range is equal to every other.
 */
package unnamed

public class DoubleClosedRange(
    public override val start: Double,
    public override val endInclusive: Double
) : ClosedRange<Double> {

    public override operator fun contains(value: Double): Boolean = containsValue(value)

    public fun containsValue(value: Double): Boolean {
        return value >= start && value <= endInclusive
    }

    /**
     * The negated form also treats a NaN bound as empty, since NaN <= x is false.
     */
    public override fun isEmpty(): Boolean = !(start <= endInclusive)

    public override fun equals(other: Any?): Boolean {
        // Any two empty ranges are equal, for example 2.0..1.0 and 5.0..0.0.
        return other is DoubleClosedRange && (isEmpty() && other.isEmpty() ||
                start == other.start && endInclusive == other.endInclusive)
    }

    public override fun hashCode(): Int {
        // All empty ranges share the hash -1 to stay consistent with equals.
        return if (isEmpty()) -1 else 31 * start.hashCode() + endInclusive.hashCode()
    }

    public override fun toString(): String = "$start..$endInclusive"
}
