package unnamed

import android.graphics.drawable.Drawable
import com.google.gson.annotations.SerializedName

/**
 * A line of a session's points summary: a way of earning points (posting, commenting, liking,
 * being liked), how often the user did it and the points it brought.
 */
class SessionPointSummary(private val data: Data) {

    /** A line as the server sends it; [kind] is post, comment, likes_given or likes_received. */
    data class Data(
        @SerializedName("kind") val kind: String,
        @SerializedName("count") val count: Int,
        @SerializedName("points") val points: Int
    )

    val title: String
        get() = when (data.kind) {
            "post" -> LocalizedStrings.getSparkSessionPointSummaryItemPost()
            "comment" -> LocalizedStrings.getSparkSessionPointSummaryItemComment()
            "likes_given" -> LocalizedStrings.getSparkSessionPointSummaryItemLikesGiven()
            else -> LocalizedStrings.getSparkSessionPointSummaryItemLikesReceived()
        }

    val icon: Drawable
        get() = when (data.kind) {
            "post" -> IconDrawables.getSparkIcon()
            "comment" -> IconDrawables.getChatCommentIcon()
            else -> IconDrawables.getChatLikeIcon()
        }

    val count: String get() = data.count.toString()

    val pointsText: String get() = data.points.toString()
}
