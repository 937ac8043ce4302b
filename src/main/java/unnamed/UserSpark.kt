package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Gson fills these fields by the snake_case JSON keys named here.
 */
data class UserSpark(
    @SerializedName("has_read")
    private var hasRead: Boolean = false,
    @SerializedName("has_liked")
    private var hasLiked: Boolean = false,
    @SerializedName("score_action")
    var sparkScoreAction: ScoreAction? = null
) {
    /** The points that this action earned ([ScoreAction.NONE] when the server sent none). */
    val scoreAction: ScoreAction
        get() = sparkScoreAction ?: ScoreAction.NONE
}
