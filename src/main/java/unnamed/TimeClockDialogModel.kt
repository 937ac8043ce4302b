package unnamed

/** What the time clock screen shows: why the user may not go on, and the unique id they gave. */
interface TimeClockDialogModel {
    val title: String
    val message: String
    val uniqueIdLabel: String
    val uniqueIdValue: String?
}
