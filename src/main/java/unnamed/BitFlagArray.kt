/*
 * Holds ints in ten slots, with a bit mask marking which slots were written, so the defaulting
 * getters can tell an unset slot from one holding zero. Writes go through set, which keeps the
 * mask and the array in step.
 */
package unnamed

/**
 * Up to ten int values, with a bit mask recording which slots have been set.
 */
class BitFlagArray {
    private var mask = 0

    private val values = IntArray(SIZE)

    /**
     * Reads the raw slot without checking the mask, so an unset slot gives 0.
     */
    operator fun get(bit: Int): Int {
        return values[bit]
    }

    fun getSlot1(): Int {
        return if (isSet(HIGHLIGHTING_SLOT)) {
            values[HIGHLIGHTING_SLOT]
        } else -1
    }

    fun getSlot4(): Int {
        return if (isSet(SCROLL_BUTTON_BG)) {
            values[SCROLL_BUTTON_BG]
        } else Integer.MAX_VALUE
    }

    fun getSlot5OrDefault(defaultValue: Int): Int {
        return if (isSet(NEW_COMMENT_BUTTON_BG)) {
            values[NEW_COMMENT_BUTTON_BG]
        } else {
            defaultValue
        }
    }

    fun getSlot7(): Int {
        return if (isSet(COMMENT_SCRIM_COLOR)) {
            values[COMMENT_SCRIM_COLOR]
        } else 65535
    }

    fun isSet(bit: Int): Boolean {
        // Bit n of the mask stands for slot n: after set(4, x) the mask holds 16, and 16 shr 4 and
        // 1 is 1.
        return mask shr bit and 1 != 0
    }

    /**
     * Copies only the slots marked in other and marks them here; all other slots keep their
     * current values.
     */
    fun putAll(other: BitFlagArray) {
        for (i in 0 until SIZE) {
            if (other.isSet(i)) {
                this[i] = other[i]
            }
        }
    }

    /**
     * An index outside 0 to 9 is ignored silently and leaves the mask unchanged; returning this
     * allows chained writes.
     */
    operator fun set(bit: Int, value: Int): BitFlagArray {
        if (bit in values.indices) {
            mask = mask or (1 shl bit)
            values[bit] = value
        }
        return this
    }

    fun size(): Int {
        return Integer.bitCount(mask)
    }

    companion object {

        const val HIGHLIGHTING_SLOT = 1

        const val COMMENT_SCRIM_COLOR = 7

        const val SCROLL_BUTTON_BG = 4

        const val NEW_COMMENT_BUTTON_BG = 5
        private const val SIZE = 10
    }
}
