package unnamed

/** A row of a knowledge rate insight's answers: the share of the group, and the answer. */
data class InsightKnowledgeRateRow(val leftText: String, val rightText: String)
