package unnamed

/**
 * Interface to write a log.
 */
interface LogHandler {

    /**
     * @param priority Log message priority
     * @param message Log message
     * @param throwable Log message exception
     * @param attributes Map of keys and attributes to include in the log
     * @param tags List of tags to include in the log
     * @param timestamp Timestamp of the log event
     */
    fun a(
        priority: Int,
        message: String,
        throwable: Throwable?,
        attributes: Map<String, Any?>,
        tags: Set<String>,
        timestamp: Long?
    )
}
