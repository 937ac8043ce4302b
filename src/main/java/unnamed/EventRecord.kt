package unnamed

/** A stored event that [EventWriter] records, updates and removes. */
interface EventRecord
