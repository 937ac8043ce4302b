package unnamed

import com.google.gson.annotations.SerializedName

/** The data of a group's current focus insight: what the group works on, and what it says. */
data class InsightGroup(
    @SerializedName("title") val title: String,
    @SerializedName("message") val message: String
)
