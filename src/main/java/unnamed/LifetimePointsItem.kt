package unnamed

/**
 * The lifetime points header of the achievements tab: the user's points, how far they are from
 * their last level to the next (0 to 1), the points still needed and whether a level is left.
 */
interface LifetimePointsItem : ViewItem {
    val points: Int
    val achievementPercentage: Float
    val pointsToNextAchievement: Int
    val hasMorePointAchievementsToEarn: Boolean

    fun totalPoints() = points
    fun progressPercentage() = achievementPercentage
    fun pointsToNextLevel() = pointsToNextAchievement
    fun hasNextLevel() = hasMorePointAchievementsToEarn
}

typealias LifetimePointsViewable = LifetimePointsItem
