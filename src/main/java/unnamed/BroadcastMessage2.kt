package unnamed

import com.google.gson.annotations.SerializedName

/**
 * The kind-specific data of an activity feed item ([ActivityFeedModel.item]): the spark that a
 * comment, like or mention is about, or the broadcast message and whether the user may unsend it.
 */
sealed class BroadcastMessage2 {

    /** An item without data of its own. */
    object NoBroadcastMessage : BroadcastMessage2()

    /** The spark (in its session, under its parent spark for a comment) and the users its text mentions. */
    data class SparkMention(
        @SerializedName("user_mentions") private val userMentionsRaw: List<UserMention>?,
        @SerializedName("spark_session_id") val sparkSessionId: Long?,
        @SerializedName("spark_parent_id") val sparkParentId: Long?,
        @SerializedName("spark_id") val sparkId: Long?
    ) : BroadcastMessage2() {
        /** None when the server sends no mentions. */
        val userMentions: List<UserMention> get() = userMentionsRaw ?: emptyList()
    }

    /** The broadcast message, and whether it is the user's own and may be unsent. */
    data class DeletableBroadcastMessage(
        @SerializedName("broadcast_message_id") val broadcastId: Long,
        @SerializedName("can_delete") val canDelete: Boolean
    ) : BroadcastMessage2()
}
