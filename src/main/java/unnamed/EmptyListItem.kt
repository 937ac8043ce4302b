package unnamed

/**
 * The row a list shows when it has nothing else to show; [EmptyStateAdapter] binds it. A row
 * centred vertically fills the list's height.
 */
interface EmptyListItem : ViewItem, EmptyViewable {
    val message: String
    val isCenterVertically: Boolean

    override val description: String get() = message
    override fun isFullHeight(): Boolean = isCenterVertically
}
