/*
 * Timeline row for a task comment, carrying the commenter, photo, comment and creation time. The
 * title comes from the submitting user, and relativeTime formats the creation time against a
 * current date captured when the row is built. Two otherwise equal rows built at different moments
 * can therefore differ in content.
 */
package unnamed

import java.time.LocalDateTime

data class TaskTimelineCommentItemViewModel(
  override val id: Long,
  override val photo: ImageSource,
  override val comment: TaskComment = TaskComment(null, listOf(), true),
  override val creationDate: LocalDateTime,
  private val currentDate: LocalDateTime = LocalDateTime.now(),
  private val submittingUser: TaskTimelineUser,
) : TaskTimelineItem {

  override val itemType: Int
    get() = 73249730

   /**
    * Read once at construction, so later changes to the user's name do not change the title.
    */
   override val title = submittingUser.fullName

  val relativeTime: String
    get() = DateFormats.formatRelative(creationDate, currentDate)

  override fun isItemSame(other: Any?): Boolean {
    return other is TaskTimelineCommentItemViewModel && other.id == id
  }

  /**
   * Compares the fields one by one and leaves out currentDate, which still matters through
   * relativeTime.
   */
  override fun isContentSame(other: Any?): Boolean {
    return other is TaskTimelineCommentItemViewModel &&
        other.id == id
        && other.photo == photo
        && other.comment == comment
        && other.creationDate == creationDate
        && other.submittingUser == submittingUser
        && other.title == title
        && other.relativeTime == relativeTime
  }

  /**
   * Passes text as the comment and uses the default currentDate of now.
   */
  constructor(id: Long, images: ImageSource, text: TaskText, dateCreated: LocalDateTime, targetUser: TaskTimelineUser) :
    this(id, images, text, dateCreated, submittingUser = targetUser)

  /** The commenting user. */
  val user: TaskTimelineUser get() = submittingUser

  companion object {}
}
