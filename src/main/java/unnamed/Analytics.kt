package unnamed

/**
 * The event and screen catalogues of [EventLogger] under the names some callers use.
 */
object Analytics {
    typealias EventName = EventLogger.AppInteractionEvent
    typealias AppInteractionEvent = EventLogger.AppInteractionEvent
    typealias ScreenName = EventLogger.PageViewEvent
    typealias PageViewEvent = EventLogger.PageViewEvent
}

/** [EventParams] under another name. */
typealias AnalyticsProperties = AnalyticsEvent
