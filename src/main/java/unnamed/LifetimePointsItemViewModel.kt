/*
 * Row model for lifetime points, built from a user's points and tiers through the progress
 * calculator.
 */
package unnamed

data class LifetimePointsItemViewModel(
        override val points: Int,
        override val achievementPercentage: Float,
        override val pointsToNextAchievement: Int,
        override val hasMorePointAchievementsToEarn: Boolean
): LifetimePointsItem {

    companion object Factory {
        fun createFromUserPoints(userPoints: UserPoints): LifetimePointsItemViewModel {
            val progressModel = LifetimePointsProgressCalculator.calculate(userPoints.totalScore, userPoints.lifetimeTiers)
            // More achievements remain exactly when the calculated progress has not passed the
            // highest point tier.
            return LifetimePointsItemViewModel(
                    points = progressModel.totalLifetimePoints,
                    achievementPercentage = progressModel.progressPercentage,
                    pointsToNextAchievement = progressModel.pointsToNextTier,
                    hasMorePointAchievementsToEarn = !progressModel.hasSurpassedMaxPointTier
            )
        }
    }

    override val viewType: Int
        get() = 284
    /**
     * Any LifetimePointsItem counts as the same item, so a list holds this as a single row whose
     * content updates by value equality.
     */
    override fun isSameItem(other: Any): Boolean = other is LifetimePointsItem
    override fun isContentSame(other: Any): Boolean = (other as? LifetimePointsItemViewModel) == this
}
