package unnamed

/**
 * A data class representing a session event with associated information.
 *
 * @property eventType The type of session event.
 * @property sessionData Information about the session.
 * @property applicationInfo Information about the application where the session took place.
 */
data class SessionEvent(
    val eventType: EventType,
    val sessionData: SessionInfo,
    val applicationInfo: ApplicationInfo,
)
