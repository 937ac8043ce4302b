package unnamed

/**
 * Pairs a pin with its total count; JSON keys are pin and total_count.
 */
data class PinSummary(
    @JsonName("pin") val pin: Pin,
    @JsonName("total_count") val totalCount: Int
)
