package unnamed

/** The payload that an [EventWriter] stores with an event. */
interface EventPayload
