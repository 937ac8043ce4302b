package unnamed

/**
 * Two groups are equal when both value and range match.
 */
data class MatchGroup(
    /**
     * The string, matched by the group.
     */
    val value: String,

    /**
     * Text range of this group.
     */
    val range: IntRange
)
