package unnamed

/** What the feed's score header (ScoreView) shows: the points on its left and right and the larger centre. */
interface ScoreSummary {
    val leftScore: Int
    val rightScore: Int
    val centerScore: Int
    val isCenterAnimated: Boolean
}

/**
 * The nudge points header: the points earned (left), all the points to be had (earned and those
 * of the nudges waiting, right) and the points waiting (centre, counted up when a fresh status
 * says the feed has news).
 */
data class ScoreModel(val status: NudgeFeedStatus, val hasUnread: Boolean) : ScoreSummary {
    override val leftScore get() = status.totalPoints
    override val rightScore get() = status.totalPoints + status.pendingPointsTotal
    override val centerScore get() = status.pendingPointsTotal
    override val isCenterAnimated get() = hasUnread
}
