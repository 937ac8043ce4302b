package unnamed

/**
 * What an empty-list row shows: a title, a description, and whether it fills the list's height.
 */
interface EmptyViewable {
    val title: String
    val description: String
    fun isFullHeight(): Boolean
}

typealias EmptyListViewable = EmptyViewable
