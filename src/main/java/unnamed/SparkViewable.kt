package unnamed

/**
 * A spark as its list and detail screens show it; the spark actions of the bottom sheet carry it.
 */
interface SparkViewable : Viewable {

    /** Whether the current user may delete this spark. */
    fun canDelete(): Boolean
}
