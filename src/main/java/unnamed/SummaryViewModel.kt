package unnamed

import java.text.NumberFormat

/**
 * The summary row of a cheers insight: how many cheers, what they are (sent or received), and
 * whether the manager may message the group about them.
 */
data class SummaryViewModel(
    val countText: String,
    val countMessageText: String,
    val shouldShowBroadcastOption: Boolean
) : ViewItem {

    override val viewType: Int get() = 20210805

    override fun isSameItem(other: Any?): Boolean = other is SummaryViewModel

    companion object {
        fun create(insightDetail: InsightDetail, canSendBroadcast: Boolean) = SummaryViewModel(
            NumberFormat.getInstance().format(insightDetail.cheers.count),
            if (InsightType.from(insightDetail.kind) == InsightType.CHEERS_SENT) LocalizedStrings.getInsightCheersSentSummaryCountMessage()
            else LocalizedStrings.getInsightCheersReceivedSummaryCountMessage(),
            canSendBroadcast
        )
    }
}
