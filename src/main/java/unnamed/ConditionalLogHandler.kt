package unnamed

/**
 * A log handler which conditionally delegates to another log handler.
 *
 * @property delegateHandler The delegate handler.
 * @property condition The condition for a log to be forwarded to the [delegateHandler].
 */
class ConditionalLogHandler(
    private val delegateHandler: LogHandler,
    private val condition: (logLevel: Int, throwable: Throwable?) -> Boolean
) : LogHandler {

    override fun a(level: Int, message: String, throwable: Throwable?, attributes: Map<String, Any?>, tags: Set<String>, token: Long?) {
        // When the condition returns false, the delegate is never called and this log is dropped.
        if (condition(level, throwable)) {
            delegateHandler.a(level, message, throwable, attributes, tags, token)
        }
    }
}
