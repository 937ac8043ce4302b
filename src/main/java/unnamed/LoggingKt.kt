package unnamed

/**
 * Logs an error (priority 6) with an associated throwable when the sink accepts that priority.
 */
fun LogSink.logError(
    tag: String,
    throwable: Throwable
) {
    // Logs only when the sink's level is at most error priority 6.
    if (level() <= 6) {
        log(tag, 6, null, throwable)
    }
}
