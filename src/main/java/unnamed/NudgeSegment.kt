package unnamed

/**
 * The nudge feed's first row: its two segments, the unread nudges (first) and the completed ones,
 * with their counts.
 */
data class NudgeSegment(val isFirstSegmentSelected: Boolean, val unreadCount: Int, val completedCount: Int) : ViewItem {
    override val viewType get() = 37
    override fun isSameItem(other: Any?) = other is NudgeSegment
}

/** The presenter's name for it. */
typealias NudgeFeedHeaderCard = NudgeSegment

/** Told which segment of the feed's header was picked. */
interface NudgeSegmentObserver {
    fun onFirstSegmentSelected()
    fun onSecondSegmentSelected()
}

/** The nudge feed's listener of its rows: the segment picked, a link or the media of a card tapped. */
interface NudgeFeedListener {
    fun onStartViewingUnread()
    fun onStopViewingUnread()
    fun onClickTextLink(nudgeId: String, url: String)
    fun onMediaClicked(nudgeId: String, mediaLink: String)
}
