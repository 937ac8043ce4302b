package unnamed

import com.google.gson.annotations.SerializedName

/**
 * A spark session as the server sends it (GET spark_sessions, GET spark_sessions/{id}): a topic
 * the company's users post sparks in for a time, with the points the signed-in user earned in it.
 */
data class SparkSessionData(
    @SerializedName("id") val id: Long,
    @SerializedName("title") val title: String,
    @SerializedName("description") val description: String?,
    @SerializedName("start_date") val startDate: String?,
    @SerializedName("end_date") val endDate: String?,
    @SerializedName("is_unread") val isUnread: Boolean,
    @SerializedName("photo_sharing_enabled") val isPhotoSharingEnabled: Boolean,
    @SerializedName("points") val points: Int,
    @SerializedName("max_points") val maxPoints: Int,
    @SerializedName("points_summary") val pointsSummary: List<SessionPointSummary.Data>?
)
