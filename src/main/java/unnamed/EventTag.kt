package unnamed

/** A tag of the events stored under an [EventKey]. */
interface EventTag
