package unnamed

/** The kind of a [SessionEvent]. */
interface EventType
