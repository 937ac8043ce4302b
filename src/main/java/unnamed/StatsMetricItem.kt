package unnamed

/** The metrics' explainer's [StatsMetric] of the group [groupName]. */
data class StatsMetricItem(override val groupName: String?) : StatsMetric
