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
    val description: String

    /**
     * Returns the title of the header.
     */
    val title: String
    /**
     * Returns the subtitle shown with the header title.
     */
    val subtitle: String
}
