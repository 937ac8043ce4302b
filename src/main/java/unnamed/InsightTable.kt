package unnamed

import com.google.gson.annotations.SerializedName

/**
 * The question of a knowledge rate insight: when it was asked (yyyy-mm-dd), what, the answers
 * given (the correct ones and the wrong ones, each with the share of the group that gave it) and
 * what to follow up with.
 */
data class InsightTable(
    @SerializedName("asked_on") val askedOn: String?,
    @SerializedName("question") val question: String?,
    @SerializedName("correct_answers") val correctAnswers: List<Answer>?,
    @SerializedName("incorrect_answers") val incorrectAnswers: List<Answer>?,
    @SerializedName("follow_up") val followUp: String?
) {
    data class Answer(@SerializedName("share") val share: Int, @SerializedName("answer") val answer: String)
}
