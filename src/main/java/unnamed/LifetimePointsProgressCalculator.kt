package unnamed

/** Where a user's lifetime points stand among the company's point levels. */
object LifetimePointsProgressCalculator {

    /**
     * How far [points] have come from the highest level reached (0 before the first) to the next
     * one: e.g. 40 points with levels 25 and 100 are 20% of the way, 60 points short. Past the
     * last level the progress is full and nothing is left to earn.
     */
    data class Progress(
        val totalLifetimePoints: Int,
        val progressPercentage: Float,
        val pointsToNextTier: Int,
        val hasSurpassedMaxPointTier: Boolean
    )

    fun calculate(points: Int, tiers: List<Int>): Progress {
        val levels = tiers.sorted()
        val next = levels.firstOrNull { it > points }
            ?: return Progress(points, 1f, 0, hasSurpassedMaxPointTier = true)
        val reached = levels.lastOrNull { it <= points } ?: 0
        return Progress(points, (points - reached).toFloat() / (next - reached), next - points, hasSurpassedMaxPointTier = false)
    }
}
