package unnamed

import com.google.gson.annotations.SerializedName

/**
 * The data of a top spark insight: the spark of the group that drew the most likes and comments,
 * its session (and whether it shares photos), its author, text (with the users it mentions), image
 * and date.
 */
data class InsightTrend(
    @SerializedName("spark_id") val sparkId: Long,
    @SerializedName("spark_session_id") val sparkSessionId: Long,
    @SerializedName("session_title") val sessionTitle: String,
    @SerializedName("photo_sharing_enabled") val photoSharingEnabled: Boolean,
    @SerializedName("author_name") val authorName: String,
    @SerializedName("author_photo_url") val authorPhotoUrl: String?,
    @SerializedName("content") val content: String?,
    @SerializedName("user_mentions") val userMentions: List<UserMention>?,
    @SerializedName("media_url") val mediaUrl: String?,
    @SerializedName("created_at") val createdAt: String
)
