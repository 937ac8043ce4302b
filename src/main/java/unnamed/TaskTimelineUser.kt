package unnamed

/**
 * Defines data about a [TaskUser] shown in a task timeline.
 */
data class TaskTimelineUser(
    val id: Int,
    val firstName: String,
    val lastName: String
) {

    /**
     * Computed once at construction and left out of equals; "A" and "B" give "A B".
     */
    val fullName: String = "$firstName $lastName"

    companion object {
        fun from(taskUser: TaskUser): TaskTimelineUser {
            return TaskTimelineUser(
                id = taskUser.id,
                firstName = taskUser.firstName,
                lastName = taskUser.lastName
            )
        }
    }
}
