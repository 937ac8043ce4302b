package unnamed

/** A pin of a pin history that the app does not know: only when it came, and whether it is new. */
interface PinHistoryViewable {
    val dateText: String
    val isUnread: Boolean

    fun formattedDate() = dateText
}

typealias PinViewable = PinHistoryViewable
