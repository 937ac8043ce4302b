package unnamed

/**
 * Generic protocol for objects having a time range defined between a start and an end timestamp.
 */
interface TimeRange {
    /**
     * Implementations supply both ends. Nothing here enforces that start precedes end.
     */
    val startMillis: Long
    val endMillis: Long
}
