package unnamed

/** What the metrics' explainer tells of: the group whose rates the legend names. */
interface StatsMetric {
    val groupName: String?
}
