package unnamed

import com.google.gson.annotations.SerializedName

/**
 * The signed-in user's nudge points (user_status/feed_stats): the points earned so far and the
 * points still to be had from the nudges waiting for an answer (their total and how many).
 */
data class NudgeFeedStatus(
    @SerializedName("total_points") val totalPoints: Int,
    @SerializedName("pending_points_total") val pendingPointsTotal: Int,
    @SerializedName("pending_points_count") val pendingPointsCount: Int
)
