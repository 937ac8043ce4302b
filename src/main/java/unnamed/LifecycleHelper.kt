package unnamed

/**
 * The names the broadcast compose screen gives the events that it tracks through the activity's
 * lifecycle helper ([EventLogger]).
 */
object LifecycleHelper {
    typealias AppInteractionEvent = EventLogger.AppInteractionEvent
    typealias PageViewEvent = EventLogger.PageViewEvent
}
