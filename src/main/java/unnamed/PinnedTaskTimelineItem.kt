/*
 * Timeline row for a task marked complete, showing a photo, a comment, a creation date and the
 * assigned and submitting users. The title picks one of two localized texts depending on whether
 * the two users are equal, and the elapsed text measures creationDate against currentDate, which
 * is fixed when the item is built. isSameItem matches rows by id and isContentSame by shown
 * content, while equals and hashCode cover the stored fields including currentDate.
 */
package unnamed

import java.time.LocalDateTime

class PinnedTaskTimelineItem(override val id: Long, override val photo: ImageSource, override val comment: TaskComment = TaskComment(null, emptyList(), true), override val creationDate: LocalDateTime, val currentDate: LocalDateTime = LocalDateTime.now(), val assignedUser: TaskTimelineUser, val submittingUser: TaskTimelineUser) : TaskTimelineItem, TaskVerificationItem {

    /**
     * Fills currentDate with the current time and passes text on as the comment.
     */
    constructor(id: Long, images: ImageSource, text: TaskText, dateCreated: LocalDateTime, targetUser: TaskTimelineUser, authorUser: TaskTimelineUser) :
        this(id, images, text, dateCreated, LocalDateTime.now(), targetUser, authorUser)

    /**
     * Computed once on first read; when the assigned and submitting users are equal, only the
     * assigned user's name is used.
     */
    override val title: String by lazy {
        if (assignedUser == submittingUser) {
            LocalizedStrings.verificationCompleteTitle(assignedUser.fullName)
        } else {
            LocalizedStrings.verificationCompleteByOtherTitle(submittingUser.fullName, assignedUser.fullName)
        }
    }
    /**
     * Recomputed on every read, but always from the same two dates, since both are fixed at
     * construction.
     */
    override val elapsedText: String
        get() = DateFormats.relativeTimeText(creationDate, currentDate)

    override val itemType: Int
        get() = 8415078

    override fun isSameItem(other: Any) = other is PinnedTaskTimelineItem && other.id == this.id
    /**
     * Compares shown content, including the derived title and elapsed text but not currentDate
     * itself, so two rows built at different moments can match here yet differ under equals.
     */
    override fun isContentSame(other: Any) = other is PinnedTaskTimelineItem && other.id == id
            && other.photo == photo
            && other.comment == comment
            && other.creationDate == creationDate
            && other.assignedUser == assignedUser
            && other.submittingUser == submittingUser
            && other.title == title
            && other.elapsedText == elapsedText

    override fun toString() = "TaskTimelineVerificationCompleteItemViewModel(id=$id, photo=$photo, comment=$comment, creationDate=$creationDate, currentDate=$currentDate, assignedUser=$assignedUser, submittingUser=$submittingUser)"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as PinnedTaskTimelineItem

        if (id != other.id) return false
        if (photo != other.photo) return false
        if (comment != other.comment) return false
        if (creationDate != other.creationDate) return false
        if (currentDate != other.currentDate) return false
        if (assignedUser != other.assignedUser) return false
        if (submittingUser != other.submittingUser) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + photo.hashCode()
        result = 31 * result + comment.hashCode()
        result = 31 * result + creationDate.hashCode()
        result = 31 * result + currentDate.hashCode()
        result = 31 * result + assignedUser.hashCode()
        result = 31 * result + submittingUser.hashCode()
        return result
    }
}

typealias TaskTimelineMarkedCompleteItem = PinnedTaskTimelineItem
/** The rows that the verification row delegate shows: a task marked complete or incomplete. */
sealed interface TaskVerificationItem : TaskTimelineItem

typealias TaskTimelineVerificationViewModel = TaskVerificationItem
