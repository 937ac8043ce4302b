package unnamed

import android.graphics.drawable.Drawable
import java.time.LocalDateTime

/**
 * Activity feed item for a spark comment notification.
 *
 * @property id Identifier for this item
 * @property title Title of the notification for display
 * @property date Date the notification was created
 * @property mentionMessage Formatted message for text view
 * @property sparkSessionId Id of session for spark
 * @property sparkParentId Id of spark course for spark
 * @property sparkId Id of the spark
 */
class SparkCommentItem(
    override val id: Long,
    override val title: String,
    override val date: LocalDateTime,
    private val mentionMessage: MentionMessage,
    val sparkSessionId: Long?,
    val sparkParentId: Long?,
    val sparkId: Long?
) : ActivityFeedItem {

    // Public Methods ///////////////////////////

    override fun isSameItem(other: Any?): Boolean {
        // Identity is the id alone, so an edited notification with the same id is the same item.
        // isContentSame then uses full equality to detect changed fields.
        return other is SparkCommentItem && other.id == id
    }

    override fun isContentSame(other: Any?): Boolean {
        // This compares all seven fields, including mentionMessage and the three nullable spark
        // ids.
        return other is SparkCommentItem && other == this
    }

    override fun getMentionText(): CharSequence {
        return mentionMessage.formattedText()
    }

    override fun getIsSelectable(): Boolean {
        return true
    }

    override fun getBulkClearMode(): ClearOption {
        return ClearOption.CAN_BULK_CLEAR
    }

    override val viewType get(): Int {
        // Every instance returns this one constant, so all spark comment items share a single view
        // type.
        return 1295060
    }

    override fun getDateText(): String {
        return DateFormats.format(date)
    }

    override fun getIcon(): Drawable {
        return IconDrawables.getChatCommentSelectedIcon().tinted(
            ThemeColors.getPrimaryColor()
        )
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SparkCommentItem) return false

        if (id != other.id) return false
        if (title != other.title) return false
        if (date != other.date) return false
        if (mentionMessage != other.mentionMessage) return false
        if (sparkSessionId != other.sparkSessionId) return false
        if (sparkParentId != other.sparkParentId) return false
        if (sparkId != other.sparkId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + date.hashCode()
        result = 31 * result + mentionMessage.hashCode()
        // A null id hashes to 0, the same as an id of 0L. equals still tells them apart, since
        // null != 0L.
        result = 31 * result + (sparkSessionId?.hashCode() ?: 0)
        result = 31 * result + (sparkParentId?.hashCode() ?: 0)
        result = 31 * result + (sparkId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ActivityFeedSparkCommentItemViewModel(" +
                "id=$id, " +
                "title=$title, " +
                "date=$date, " +
                "mentionMessage=$mentionMessage, " +
                "sparkSessionId=$sparkSessionId, " +
                "sparkParentId=$sparkParentId, " +
                "sparkId=$sparkId" +
                ")"
    }


}
