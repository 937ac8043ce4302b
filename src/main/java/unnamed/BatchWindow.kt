package unnamed

/**
 * Window size for event batching.
 */
internal enum class BatchWindow(internal val windowDurationMs: Long) {

    /**
     * 5 seconds.
     */
    SMALL(5000),

    /**
     * 15 seconds.
     */
    MEDIUM(15000),

    /**
     * 1 minute.
     */
    LARGE(60000)
}
