package unnamed

import android.graphics.drawable.Drawable

/** A status card of the nudge feed (NudgeCardStatusView): an icon, a title, a text, and maybe a dismiss button. */
class StatusModel(val icon: Drawable?, val title: String, val subtitle: String, val isDismissible: Boolean) : ViewItem {
    override val viewType get() = 31
    override fun isSameItem(other: Any?) = other is StatusModel && other.isDismissible == isDismissible
    override fun isSameContent(other: Any?) = other is StatusModel && other.title == title && other.subtitle == subtitle
}

/** The feed's status cards. */
object StatusCardFactory {
    /** The nudges waiting for an answer ([count]) and the points they give ([total]); it can be dismissed. */
    fun createPendingPointsStatusCard(count: Int, total: Int) = StatusModel(
        IconDrawables.getFeedStatusUnreadIcon(), LocalizedStrings.getNudgeFeedStatusPointsTitle(),
        LocalizedStrings.getNudgeFeedStatusPointsMessage(count, total), isDismissible = true
    )

    /** An empty feed: all answered (the unread segment) or nothing answered yet (the completed one). */
    fun createEmptyStatusCard(viewingUnread: Boolean) = if (viewingUnread) {
        StatusModel(IconDrawables.getFeedStatusUnreadEmptyIcon(), LocalizedStrings.getNudgeFeedStatusCompletedTitle(),
            LocalizedStrings.getNudgeFeedStatusCompletedMessage(), isDismissible = false)
    } else {
        StatusModel(IconDrawables.getFeedStatusCompletedEmptyIcon(), LocalizedStrings.getNudgeFeedStatusEmptyTitle(),
            LocalizedStrings.getNudgeFeedStatusEmptyMessage(), isDismissible = false)
    }
}
