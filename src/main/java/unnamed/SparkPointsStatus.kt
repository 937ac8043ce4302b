package unnamed

import com.google.gson.annotations.SerializedName

/**
 * The signed-in user's points as the spark header shows them (user_status/spark_points): the
 * current campaign's points, all points earned, and the campaign's points from sparks.
 */
data class SparkPointsStatus(
    @SerializedName("campaign_points") val campaignPoints: Int,
    @SerializedName("total_points") val totalPoints: Int,
    @SerializedName("spark_points") val sparkPoints: Int
)

/** The spark detail's name for the user's spark points. */
typealias SparkPointsResponse = SparkPointsStatus
