package unnamed

/**
 * Each field is read from the key named in its annotation.
 */
data class UserPoints(

    @yz3("total_score")
    val totalScore: Int,

    @yz3("campaign_score")
    val campaignScore: Int,

    @yz3("campaign_offer_score")
    val campaignOfferScore: Int,

    @yz3("campaign_spark_score")
    val campaignSparkScore: Int,

    @yz3("lifetime_tiers")
    val lifetimeTiers: List<Int>
)
