package unnamed

/**
 * Boolean reference should we show corresponding Cheers Insight view or not
 */
data class InsightInfoViewModel(
    val showCheersInsights: Boolean
)
