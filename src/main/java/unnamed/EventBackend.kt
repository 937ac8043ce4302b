package unnamed

/**
 * Receives the events [EventLogger] tracks: one-off events, and timed events that run from their
 * start until [endTimedEvent]. [initEventSink] connects it to the [EventSink] before any event.
 */
@JvmSuppressWildcards
interface EventBackend {
    fun initEventSink()
    fun startTimer(eventName: String, eventType: String)
    fun startTimedEvent(eventName: String, eventType: String, eventProperties: Map<String, Any>)
    fun endTimedEvent(eventName: String, eventType: String)
    fun track(eventName: String, eventType: String)
    fun trackEvent(eventName: String, eventType: String, eventProperties: Map<String, Any>)
}

/** [EventBackend] under the name [AnalyticsTracker] implements. */
interface EventTracker : EventBackend
