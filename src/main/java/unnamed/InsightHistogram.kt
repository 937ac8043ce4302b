package unnamed

import com.google.gson.annotations.SerializedName

/** The rates of a knowledge rate insight: the topic, the group's correct answers and the company's (percent). */
data class InsightHistogram(
    @SerializedName("topic") val topic: String,
    @SerializedName("rate") val rate: Int,
    @SerializedName("company_rate") val companyRate: Int
)
