package unnamed

/** The points a user earned in a spark session, one line for each way of earning them. */
data class SparkSessionPointsSummary(val items: List<SessionPointSummary>)
