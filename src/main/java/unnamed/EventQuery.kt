package unnamed

/** What [EventWriter.findByKey] finds stored under an [EventKey]. */
interface EventQuery
