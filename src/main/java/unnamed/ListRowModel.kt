package unnamed

/**
 * Interface for generic item list row view model.
 *
 * @param [title] The item title.
 * @param [description] The item descriptive text.
 * @param [subtitle] The item subtitle.
 * @param [iconUrl] The icon url.
 * @param [count] The item associated count.
 * @param [sortOrder] The item order in list.
 * @param [isEnabled] True if list row is enabled.
 * @param [isExpandable] True if list row is expandable.
 * @param [isSelectable] True if list row is selectable.
 * @param [actionState] The list row action button state.
 */
interface ListRowModel {
    val title: String
    val description: String
    val subtitle: String?
    val iconUrl: String?
    fun getCount(): Int
    /**
     * The row's position in the list.
     */
    val sortOrder: Int
    val isEnabled: Boolean
    val isExpandable: Boolean
    val isSelectable: Boolean
    /**
     * Nullable, so a row may have no action button state.
     */
    val actionState: RedirectState
}
