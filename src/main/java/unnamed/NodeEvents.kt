package unnamed

/** The events sent to a [TaskNode]. */
interface NodeEvents {
    /** One event sent to a node. */
    interface Event
}
