/*
 * Describes one user's row in a task completion summary and how list diffing treats it. Rows count
 * as the same item when their userId matches, and as unchanged content only when all constructor
 * fields are equal.
 */
package unnamed

data class TaskIndividualCompletionSummaryViewModel(
    val userId: Int,
    val profileImage: ImageSource2,
    val isSelectionEnabled: Boolean,
    val isComplete: Boolean,
    val firstName: String,
    val lastName: String,
) : ViewItem {

    override val viewType: Int
        get() = 1771134

    /**
     * It is computed once at construction. Being outside the constructor, it takes no part in
     * equals, which changes nothing because it follows from the two names.
     */
    val fullName = "$firstName $lastName"

    override fun isContentSame(other: Any?): Boolean {
        return (other as? TaskIndividualCompletionSummaryViewModel)?.let {
            it == this
        } ?: false
    }

    override fun isItemSame(other: Any?): Boolean {
        return (other as? TaskIndividualCompletionSummaryViewModel)?.let {
            it.userId == userId
        } ?: false
    }

    companion object {
        /** [user]'s completion row; [canManage] lets the viewer change it for them. */
        fun create(user: TaskUser, currentUserId: Int, canManage: Boolean, isCompleted: Boolean) =
            fromUser(user, currentUserId, canManage, isCompleted)


        fun fromUser(
            user: TaskUser,
            currentUserId: Int,
            isSelectionEnabled: Boolean,
            isComplete: Boolean,
        ): TaskIndividualCompletionSummaryViewModel {
            // Selection is on when the caller allows it or when the row is the viewer's own. For
            // example, isSelectionEnabled false with user.id == currentUserId still yields true.
            return TaskIndividualCompletionSummaryViewModel(
                userId = user.id,
                profileImage = ImageSource2.create(user.profilePhotoUrl),
                isSelectionEnabled = isSelectionEnabled || user.id == currentUserId,
                isComplete = isComplete,
                firstName = user.firstName,
                lastName = user.lastName,
            )
        }
    }
}
