package unnamed

/**
 * Represents the header of a task.
 */
interface TaskHeader : ViewItem {
    /**
     * Whether the status of the view represented by the header is enabled.
     */
    val isEnabled: Boolean

    /**
     * Returns the task description.
     */
    fun getDescription(): String

    /**
     * Returns the title of the header.
     */
    fun getTitle(): String
    /**
     * Returns the subtitle shown with the header title.
     */
    fun getSubtitle(): String
}
