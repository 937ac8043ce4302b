package unnamed

/** Where a user's lifetime points stand among the company's point levels. */
object LifetimePointsProgressCalculator {

    /**
     * How far [points] have come from the highest level reached (0 before the first) to the next
     * one: e.g. 40 points with levels 25 and 100 are 20% of the way, 60 points short. Past the
     * last level the progress is full and nothing is left to earn.
     */
    fun calculate(points: Int, tiers: List<Int>): LifetimePointsProgress {
        val levels = tiers.sorted()
        val next = levels.firstOrNull { it > points }
            ?: return LifetimePointsProgress(points, 1f, 0, hasSurpassedMaxPointTier = true)
        val reached = levels.lastOrNull { it <= points } ?: 0
        return LifetimePointsProgress(points, (points - reached).toFloat() / (next - reached), next - points, hasSurpassedMaxPointTier = false)
    }
}
