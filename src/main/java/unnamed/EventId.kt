package unnamed

/** The id that an [EventRecord] is stored under. */
interface EventId
