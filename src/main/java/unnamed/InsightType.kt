/*
 * Maps insight kind strings to enum constants and back. toString returns the kind string and
 * from() looks it up again, so from(x.toString()) gives back x for every constant.
 */
package unnamed

/***
 * Represents the types of insights.
 */
enum class InsightType(private val kind: String) {

    UNKNOWN("unknown_placeholder"),
    FOCUS("analytics_insight_current_focus"),
    HIGH_KNOWLEDGE_RATE("analytics_insight_high_knowledge_rate"),
    LOW_KNOWLEDGE_RATE("analytics_insight_low_knowledge_rate"),
    HIGH_ENGAGEMENT_SPARK("analytics_insight_top_spark"),

    // Insights only for groups view
    CHEERS_SENT("analytics_insight_cheers_sent_count_per_group"),
    CHEER_RECEIVED("analytics_insight_cheers_received_count_per_group");

    // ----- Public methods -----

    fun isCheersInsight(): Boolean {
        return this == CHEERS_SENT || this == CHEER_RECEIVED
    }

    override fun toString(): String {
        return this.kind
    }

    companion object {
        @JvmStatic
        fun from(kind: String): InsightType {
            // An unmatched kind falls back to UNKNOWN instead of throwing. The lookup scans all
            // seven constants in order.
            return values().find { it.kind == kind } ?: UNKNOWN
        }

        @JvmStatic
        fun fromValue(kind: String): InsightType = from(kind)
    }

}
