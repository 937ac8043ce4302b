package unnamed

/**
 * A gap of [thickness] dp between the rows of a horizontal list, shown by [DividerItemDelegate].
 * Rows with the same [id] are the same divider.
 */
data class DividerItem(val id: Int, val thickness: Int) : ViewItem {
    override val viewType: Int get() = 462789492

    override fun isSameItem(other: Any?) = other is DividerItem && other.id == id
}

typealias DividerRowItem = DividerItem
