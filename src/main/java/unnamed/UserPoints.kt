/*
 * Holds the score totals and lifetime tiers, which Gson reads from the snake_case JSON names given
 * in each SerializedName.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class UserPoints(

    @SerializedName("total_score")
    val totalScore: Int,

    @SerializedName("campaign_score")
    val campaignScore: Int,

    @SerializedName("campaign_offer_score")
    val campaignOfferScore: Int,

    @SerializedName("campaign_spark_score")
    val campaignSparkScore: Int,

    @SerializedName("lifetime_tiers")
    val lifetimeTiers: List<Int>
)
