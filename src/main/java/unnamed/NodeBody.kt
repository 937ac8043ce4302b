package unnamed

/** The body of a [TaskNode], made for a source and a context and attached to the node. */
interface NodeBody
