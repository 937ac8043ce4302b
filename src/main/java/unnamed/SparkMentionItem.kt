package unnamed

import android.graphics.drawable.Drawable
import java.time.LocalDateTime

/**
 * Activity feed item for a mention of the user in a spark or its reply (and, as [SparkLikeItem],
 * for a like of one of their sparks): opens the spark (its parent for a reply) in its session.
 */
open class SparkMentionItem(
    override val id: Long,
    override val title: String,
    override val date: LocalDateTime,
    private val mentionMessage: MentionMessage,
    val sparkSessionId: Long?,
    val sparkParentId: Long?,
    val sparkId: Long?
) : ActivityFeedItem {

    private val fields get() = listOf(id, title, date, mentionMessage, sparkSessionId, sparkParentId, sparkId)

    override val viewType: Int get() = 1295060

    override fun isSameItem(other: Any?): Boolean = other?.javaClass == javaClass && (other as SparkMentionItem).id == id

    override fun isContentSame(other: Any?): Boolean = other?.javaClass == javaClass && (other as SparkMentionItem).fields == fields

    override fun getMentionText(): CharSequence = mentionMessage.formattedText()

    override fun getIsSelectable(): Boolean = true

    override fun getBulkClearMode(): ClearOption = ClearOption.CAN_BULK_CLEAR

    override fun getDateText(): String = DateFormats.format(date)

    override fun getIcon(): Drawable = IconDrawables.getMentionIcon().tinted(ThemeColors.getPrimaryColor())
}

/** The feed screen's name for it. */
typealias SparkReplyItem = SparkMentionItem
