package unnamed

/**
 * A [LogHandler] that passes its messages to a list of delegate handlers
 */
class u50(private vararg val handlers: LogHandler) : LogHandler {

    override fun a(
        priority: Int,
        message: String,
        throwable: Throwable?,
        attributes: Map<String, Any?>,
        tags: Set<String>,
        timestamp: Long?
    ) {
        // Handlers run in the given order. An exception from one stops the later ones. With no
        // handlers, the message is dropped.
        handlers.forEach { it.a(priority, message, throwable, attributes, tags, timestamp) }
    }
}
