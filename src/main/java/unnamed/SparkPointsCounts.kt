package unnamed

/**
 * The three counts of the spark points header: the campaign's points on the left, all points on
 * the right and the spark points in the middle, which counts up to its value when animated.
 */
class SparkPointsCounts(points: SparkPointsStatus?, val isCenterAnimated: Boolean) {
    val leftCount: Int = points?.campaignPoints ?: 0
    val rightCount: Int = points?.totalPoints ?: 0
    val centerCount: Int = points?.sparkPoints ?: 0
}

/** The names the sparks list and the sessions tab give the header's counts. */
typealias PointsCounts = SparkPointsCounts
typealias SparkPointsHeaderState = SparkPointsCounts
