/*
 * Converts between metric entries and kind strings: fromKind uses a map built once from every
 * entry and returns UNKNOWN for any unmatched string, and toString returns the kind.
 */
package unnamed

enum class AnalyticsMetric(val kind: String) {
    UNKNOWN("unknown_placeholder"),
    ACTIVITY_RATE("analytics_metric_activity_rate"),
    KNOWLEDGE_RATE("analytics_metric_knowledge_rate"),
    RESPONSE_RATE("analytics_metric_response_rate");

    companion object {
        private val kindMap = values().associateBy { it.kind }

        fun fromKind(kind: String): AnalyticsMetric {
            return kindMap[kind] ?: UNKNOWN
        }
    }

    override fun toString(): String {
        return kind
    }
}
