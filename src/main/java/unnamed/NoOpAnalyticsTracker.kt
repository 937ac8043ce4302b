/*
 * Implements each callback here with an empty body, so starts, keyed and timed events, plain
 * events and errors are accepted and dropped with no side effects.
 */
package unnamed

/**
 * Tracker that ignores all events.
 */
class NoOpAnalyticsTracker : EventTracker {
    override fun onStart(type: EventType, eventName: String, attributes: Map<String, Any?>) {}
    override fun onKeyedStart(key: Any, attributes: Map<String, Any?>) {}
    override fun onEvent(type: EventType, eventName: String, attributes: Map<String, Any?>) {}
    override fun onKeyedEvent(key: Any, eventName: String, attributes: Map<String, Any?>) {}
    override fun onTimedEvent(type: EventType, eventName: String, attributes: Map<String, Any?>) {}
    /**
     * The throwable is neither logged nor rethrown.
     */
    override fun onError(message: String, severity: EventSource, throwable: Throwable?, attributes: Map<String, Any?>) {}
}
