package unnamed

/**
 * What the More screen's points card shows: the campaign's points with their nudge and spark
 * parts, and the lifetime points against the company's point levels.
 */
interface PointsViewable : ViewItem {
    fun points(): Int
    fun nudgePoints(): Int
    fun sparkPoints(): Int
    fun achievementPercentage(): Float
    fun showsMoreLifetimePoints(): Boolean
    fun moreLifetimePoints(): Int
    fun maxLifetimePoints(): Int
    fun showsAchievement(): Boolean
}

/**
 * The points card of the More screen, made from the user's points. The lifetime progress shows
 * only with the achievement feature ([showAchievement]).
 */
data class PointsHeaderViewModel(
    private val userPoints: UserPoints,
    private val showAchievement: Boolean
) : PointsViewable {

    private val progress = LifetimePointsProgressCalculator.calculate(userPoints.totalScore, userPoints.lifetimeTiers)

    override fun points() = userPoints.campaignScore
    override fun nudgePoints() = userPoints.campaignOfferScore
    override fun sparkPoints() = userPoints.campaignSparkScore
    override fun achievementPercentage() = progress.progressPercentage
    override fun showsMoreLifetimePoints() = !progress.hasSurpassedMaxPointTier
    override fun moreLifetimePoints() = progress.pointsToNextTier
    override fun maxLifetimePoints() = userPoints.lifetimeTiers.maxOrNull() ?: 0
    override fun showsAchievement() = showAchievement

    override val viewType: Int get() = 2

    override fun isSameItem(other: Any?): Boolean = other is PointsHeaderViewModel

    companion object {
        /** The card before the first answer: no points, no lifetime progress. */
        fun empty() = PointsHeaderViewModel(UserPoints(0, 0, 0, 0, emptyList()), false)

        fun create(points: UserPoints, showCampaign: Boolean) = PointsHeaderViewModel(points, showCampaign)
    }
}
