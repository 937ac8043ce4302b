/*
 * A header row holding only a title. Equality, hash and both diff checks rest on that title.
 */
package unnamed

/**
 * Header item in the timeline showing a title.
 */
class TaskUserHeaderItemViewModel(private val title: String) : ViewItem {

    override val itemType: Int
        get() = 564328957

    /**
     * Identity is full title equality, so a header whose title changes counts as a different item,
     * not changed content.
     */
    override fun isSameItem(other: Any?): Boolean = other is TaskUserHeaderItemViewModel && other == this

    override fun isSameContent(other: Any?): Boolean = isSameItem(other)

    /**
     * Returns the header title.
     */
    fun getTitle(): String {
        return title
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TaskUserHeaderItemViewModel) return false

        return title == other.title
    }

    override fun hashCode(): Int {
        return title.hashCode()
    }

    override fun toString(): String {
        return "TaskUserHeaderItemViewModel(title=$title)"
    }

    companion object Factory
}
