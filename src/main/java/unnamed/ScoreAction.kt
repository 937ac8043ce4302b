package unnamed

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * The points an action on sparks earned ([kind]: post, comment or like), with the spark's likes
 * and comments after it and the user's points after it.
 */
@Parcelize
data class ScoreAction(
    @SerializedName("kind") val kind: String,
    @SerializedName("points") val pointsEarned: Int,
    @SerializedName("likes") val likes: Int,
    @SerializedName("comments") val comments: Int,
    @SerializedName("campaign_points") val campaignPoints: Int,
    @SerializedName("total_points") val totalPoints: Int,
    @SerializedName("spark_points") val sparkPoints: Int
) : Parcelable {

    /** Only an action that earned points is shown. */
    fun isValid(): Boolean = pointsEarned > 0

    /** The user's points after the action. */
    fun points(): SparkPointsStatus = SparkPointsStatus(campaignPoints, totalPoints, sparkPoints)

    companion object {
        /** An action that earned nothing. */
        val NONE = ScoreAction("", 0, 0, 0, 0, 0, 0)
    }
}
