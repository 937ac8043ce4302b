package unnamed

/**
 * What an activity feed item tells of: a broadcast message, or a comment on, a like of or a
 * mention in a spark. A kind this version doesn't know is [UNKNOWN] (the feed then asks for an
 * update).
 */
enum class FeedEventType(val raw: String) {
    BROADCAST_MESSAGE("broadcast_message"),
    SPARK_COMMENT("spark_comment"),
    SPARK_LIKE("spark_like"),
    SPARK_MENTION("spark_mention"),
    UNKNOWN("");

    companion object {
        fun fromRaw(raw: String?): FeedEventType = values().firstOrNull { it != UNKNOWN && it.raw == raw } ?: UNKNOWN
    }
}
