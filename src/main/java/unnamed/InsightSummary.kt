package unnamed

/** A row of the team's insights: one [insight], opened in full when tapped. */
data class InsightSummary(val insight: Insight) : ViewItem {

    val id: Long get() = insight.id

    val insightType: InsightType get() = InsightType.from(insight.kind)

    override val viewType: Int get() = 3

    override fun isSameItem(other: Any?): Boolean = other is InsightSummary && other.id == id
}
