package unnamed

import androidx.annotation.ColorInt

/**
 * A generic horizontal divider with padding on each side.
 *
 * @property id - unique identifier
 * @property dividerColor - color of the line, or null for the default
 * @property startInset - start padding
 * @property endInset - end padding
 */
class InsetDividerItem(
    val id: Int,
    @ColorInt val dividerColor: Int?,
    val startInset: Int,
    val endInset: Int
) : DiffItem {

    override val itemType: Int = 5489373

    /**
     * Identity is id alone, so a color or inset change counts as the same row with changed
     * content.
     */
    override fun isItemSame(otherItem: Any?) = otherItem is InsetDividerItem && otherItem.id == id
    override fun isContentSame(otherItem: Any?) = when (otherItem) {
        is InsetDividerItem -> this == otherItem
        else -> false
    }

    /**
     * This is not a data class, so equality is written out here; it compares all four fields and
     * backs isContentSame.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InsetDividerItem) return false

        if (id != other.id) return false
        if (dividerColor != other.dividerColor) return false
        if (startInset != other.startInset) return false
        if (endInset != other.endInset) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id
        // A null color hashes like 0; the objects still differ under equals.
        result = 31 * result + (dividerColor ?: 0)
        result = 31 * result + startInset
        result = 31 * result + endInset
        return result
    }

    override fun toString(): String {
        return "InsetHorizontalDividerItemViewModel(id=$id, dividerColor=$dividerColor, startInset=$startInset, endInset=$endInset)"
    }
}
