package unnamed

import com.google.gson.annotations.SerializedName

/** A page of the nudge feed (offers/feed): the user's nudges and their points status. */
class OffersFeed(
    @SerializedName("offers") val nudges: List<NudgeModel>?,
    @SerializedName("status") val status: NudgeFeedStatus?
)

/** The server's answer to a nudge's answer, acknowledgement or score: the points it earned. */
class OfferResponse(@SerializedName("earned_points") private val earnedPoints: Int) {
    fun points() = earnedPoints
}

/** The detail screen's name for it. */
typealias NudgeScore = OfferResponse
