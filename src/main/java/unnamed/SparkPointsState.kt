package unnamed

/**
 * The user's spark points as the points headers show them. The last points loaded or earned are
 * kept for the whole app, so a screen opened later starts from them.
 */
class SparkPointsState {

    val points: SparkPointsStatus? get() = latest

    fun update(points: SparkPointsStatus?) {
        if (points != null) latest = points
    }

    fun updatePoints(points: SparkPointsStatus?) = update(points)

    fun currentPoints(): SparkPointsStatus? = latest

    private companion object {
        @Volatile
        var latest: SparkPointsStatus? = null
    }
}

/** The sparks list's name for the points state. */
typealias PointsState = SparkPointsState
