/*
 * Models an inclusive range of characters as a step-1 progression, so start and end simply return
 * the progression's first and last, and EMPTY uses bounds 1 to 0 so that first > last.
 */
package unnamed

/**
 * A range of values of type `Char`.
 */
public class CharRange(start: Char, endInclusive: Char): CharProgression(start, endInclusive, 1), ClosedRange<Char> {
    override val start: Char
        get() = first

    override val endInclusive: Char
        get() = last

    override fun contains(value: Char): Boolean = first <= value && value <= last

    override fun isEmpty(): Boolean = first > last

    /**
     * Any two empty ranges are equal whatever their bounds, so hashCode returns -1 for every empty
     * range to keep equal ranges hashing alike.
     */
    override fun equals(other: Any?): Boolean = other is CharRange && (isEmpty() && other.isEmpty() ||
            first == other.first && last == other.last)

    override fun hashCode(): Int = if (isEmpty()) -1 else (31 * first.code + last.code)

    override fun toString(): String = "$first..$last"

    companion object {
        public val EMPTY: CharRange = CharRange(1.toChar(), 0.toChar())
    }
}
