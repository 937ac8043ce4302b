package unnamed

/**
 * A row of a task's completion lists: a user, whether they have done the task (and when), and
 * whether the viewer may change that for them.
 */
data class TaskUserCompletionItem(
    val userId: Int,
    val name: String,
    val profile: ImageSource2,
    val isComplete: Boolean,
    val completionDate: String?,
    val isSelectable: Boolean
) : DiffItem {

    /** The id the completion presenter keeps rows by. */
    val modelId: Int get() = userId
    val isCompleted: Boolean get() = isComplete

    override val viewType: Int get() = 1250786

    override fun isSameItem(other: Any?) = other is TaskUserCompletionItem && other.userId == userId

    override fun isSameContent(other: Any?) = other == this

    companion object {
        /** Rows for [users]: each may be changed by a viewer who may change others' completion, or by the user themself. */
        fun fromUsers(users: List<TaskUserCompletion>, currentUserId: Int, canChangeCompletionForOthers: Boolean) = users.map { user ->
            TaskUserCompletionItem(
                userId = user.userId,
                name = "${user.firstName} ${user.lastName}",
                profile = ImageSource2.fromUrl(user.profilePhotoUrl),
                isComplete = user.completedAt != null,
                completionDate = user.completedAt?.let { DateFormats.formatDate(it) },
                isSelectable = canChangeCompletionForOthers || user.userId == currentUserId
            )
        }
    }
}

typealias TaskListUserViewModel = TaskUserCompletionItem
typealias TaskUserCompletionRow = TaskUserCompletionItem
typealias UserCompletionViewModel = TaskUserCompletionItem
