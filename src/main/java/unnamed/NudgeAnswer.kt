package unnamed

import com.google.gson.annotations.SerializedName

/** An answer of a nudge's question, as the server sends it (answers of offers/feed). */
data class NudgeAnswer(@SerializedName("id") val id: String, @SerializedName("title") val title: String)

typealias SurveyAnswer = NudgeAnswer
