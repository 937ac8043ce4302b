package unnamed

/** The result of a [TaskNode]. */
interface NodeResult
