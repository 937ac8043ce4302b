package unnamed

import android.graphics.drawable.Drawable
import java.time.LocalDateTime

/** Activity feed item for a like of one of the user's sparks: a [SparkMentionItem] with the like icon. */
class SparkLikeItem(
    id: Long,
    title: String,
    date: LocalDateTime,
    mentionMessage: MentionMessage,
    sparkSessionId: Long?,
    sparkParentId: Long?,
    sparkId: Long?
) : SparkMentionItem(id, title, date, mentionMessage, sparkSessionId, sparkParentId, sparkId) {

    override fun getIcon(): Drawable = IconDrawables.getChatLikeSelectedIcon().tinted(ThemeColors.getPrimaryColor())
}

/** The feed screen's name for it. */
typealias SparkActivityItem = SparkLikeItem
