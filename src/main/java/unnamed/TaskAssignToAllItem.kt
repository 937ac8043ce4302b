/*
 * A list row holding a localized title with a fixed view type. Any two instances count as the same
 * item, but they have the same content only when their titles match.
 */
package unnamed

/**
 * View model for the "assign to all" list item
 */
class TaskAssignToAllItem(val title: String = LocalizedStrings.getTasksAssignToAllLabel()) : ListItem {

    // List item members
    override val viewType: Int
        get() = 376598423

    override fun isSameItem(other: Any): Boolean {
        return other is TaskAssignToAllItem
    }

    override fun isSameContent(other: Any): Boolean {
        // Content equality falls to equals, which compares only the title.
        return other is TaskAssignToAllItem && other == this
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TaskAssignToAllItem) return false

        if (title != other.title) return false

        return true
    }

    override fun hashCode(): Int {
        return title.hashCode()
    }

    override fun toString(): String {
        return "TaskUserAssignToAllItemViewModel(title=$title)"
    }

    companion object

}
