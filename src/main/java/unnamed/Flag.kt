package unnamed

/** Says whether something is permitted. */
interface Flag {
    val isPermitted: Boolean
}
