/*
 * Holds one post as read from JSON by Gson; the raw creation time, mention list and score action
 * are kept as sent and turned into non-null values by derived properties on each read.
 */
package unnamed

import com.google.gson.annotations.SerializedName
import java.time.LocalDateTime

data class Spark(
    @SerializedName("id")
    var sparkID: Long,

    @SerializedName("parent_id")
    var parentID: Long?,

    @SerializedName("show_badge")
    var showBadge: Boolean,

    @SerializedName("is_sticky")
    var isSticky: Boolean,

    @SerializedName("user")
    var author: User2,

    @SerializedName("created_at")
    private var createdAtRaw: String,

    @SerializedName("content")
    var content: String?,

    @SerializedName("content_original")
    var contentOriginal: String?,

    @SerializedName("banner")
    var banner: NudgeMedia?,

    @SerializedName("has_liked")
    var userHasLiked: Boolean,

    @SerializedName("has_commented")
    var userHasCommented: Boolean,

    @SerializedName("likes")
    var likes: Int,
    @SerializedName("comments")
    var comments: Int,

    @SerializedName("score_action")
    var sparkScoreAction: ScoreAction?,

    @SerializedName("user_mentions")
    private var userMentionsRaw: List<UserMention>?
) {
    /**
     * Parsed anew through DateTimeUtils on every access, not cached.
     */
    val createdAt: LocalDateTime
        get() = DateTimeUtils.parseNullableLocalDateTime(createdAtRaw)

    /**
     * A missing mentions list reads as empty, so callers need no null check.
     */
    val userMentions: List<UserMention>
        get() = userMentionsRaw ?: emptyList()

    /** The points that this action earned ([ScoreAction.NONE] when the server sent none). */
    val scoreAction: ScoreAction
        get() = sparkScoreAction ?: ScoreAction.NONE
}
