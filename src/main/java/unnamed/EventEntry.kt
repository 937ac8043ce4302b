package unnamed

/** One stored event, as [EventWriter.loadAll] gives them. */
interface EventEntry
