package unnamed

import android.graphics.drawable.Drawable

/**
 * A spark item of the activity feed (a comment on, a like of or a mention in a spark), shown as a
 * mention row: its kind's [getIcon], [title], [getDateText] and the message with its mentions
 * ([getMentionText]). Items that may be cleared in bulk say so in [getBulkClearMode].
 */
interface ActivityFeedMentionItemViewModel : Identifiable {
    val title: String
    fun getMentionText(): CharSequence
    fun getIsSelectable(): Boolean
    fun getBulkClearMode(): ClearOption
    fun getDateText(): String
    fun getIcon(): Drawable

    override val removalPolicy: ClearOption get() = getBulkClearMode()
}

/** The feed screen's and the feed items' names for it. */
typealias ActivityFeedMentionItem = ActivityFeedMentionItemViewModel
typealias ActivityFeedItem = ActivityFeedMentionItemViewModel
