package unnamed

/** The key that events are stored and looked up by ([EventWriter]), and a [TaskNode]'s context. */
interface EventKey
