/*
 * Carries one "marked incomplete" timeline entry and maps its fields onto the verification-row
 * members. The photo and comment pass through unchanged, and the title names the author and the
 * target by full name.
 */
package unnamed

import java.time.LocalDateTime

/** A timeline entry: [authorUser] marked the task incomplete for [targetUser]. Shown as a verification row. */
data class TaskTimelineMarkedIncompleteItem(
    override val id: Long,
    val images: ImageSource,
    val text: TaskText,
    val dateCreated: LocalDateTime,
    val targetUser: TaskTimelineUser,
    val authorUser: TaskTimelineUser
) : TaskVerificationItem {
    override val creationDate: LocalDateTime get() = dateCreated
    /**
     * The author's name is the string's first argument and the target's the second. Swapping them
     * would swap the names shown.
     */
    override val title: String get() = LocalizedStrings.getTasksMarkedIncompleteForOthers(authorUser.fullName, targetUser.fullName)
    override val photo: ImageSource get() = images
    override val comment: TaskComment get() = text
    override val viewType: Int get() = 8415078
}

typealias TaskIncompletionItem = TaskTimelineMarkedIncompleteItem
