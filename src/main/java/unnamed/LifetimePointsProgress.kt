/*
 * Holds a lifetime points total, a progress percentage, the points left to the next tier and a
 * max-tier flag, with value equality over all four fields.
 */
package unnamed

class LifetimePointsProgress(val totalLifetimePoints: Int, val progressPercentage: Float, val pointsToNextTier: Int, val hasSurpassedMaxPointTier: Boolean) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as LifetimePointsProgress

        if (totalLifetimePoints != other.totalLifetimePoints) return false
        // Float.compareTo uses total ordering, so NaN equals NaN and 0.0 differs from -0.0, which
        // matches the bit-based Float hashCode below.
        if (progressPercentage.compareTo(other.progressPercentage) != 0) return false
        if (pointsToNextTier != other.pointsToNextTier) return false
        if (hasSurpassedMaxPointTier != other.hasSurpassedMaxPointTier) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines the same fields as equals, in declaration order, with multiplier 31.
        var result = totalLifetimePoints
        result = 31 * result + progressPercentage.hashCode()
        result = 31 * result + pointsToNextTier
        result = 31 * result + hasSurpassedMaxPointTier.hashCode()
        return result
    }

    override fun toString(): String {
        return "LifetimePointsProgressResult(totalLifetimePoints=$totalLifetimePoints, progressPercentage=$progressPercentage, pointsToNextTier=$pointsToNextTier, hasSurpassedMaxPointTier=$hasSurpassedMaxPointTier)"
    }
}
