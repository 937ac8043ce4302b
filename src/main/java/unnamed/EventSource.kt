package unnamed

/** Where the events that a [TaskNode]'s body handles come from. */
interface EventSource
