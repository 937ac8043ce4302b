package unnamed

/**
 * Represents a RUM event together with its global and user extra attributes.
 */
data class RumEvent(
    val event: Any,
    val globalAttributes: Map<String, Any?>,
    val userExtraAttributes: Map<String, Any?>
)
