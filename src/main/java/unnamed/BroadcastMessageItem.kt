package unnamed

import android.os.Parcelable

/**
 * A broadcast message as a row of the activity feed; the report action of the bottom sheet carries
 * it in its parcel. It is listed among the unread broadcasts until [read], and may be cleared, or
 * unsent by its sender, as [sendState] says.
 */
interface BroadcastMessageItem : Identifiable, Parcelable {
    val title: String
    val message: String
    val broadcastMessageId: Long
    val read: Boolean
    val sendState: ClearOption
    fun getDateText(): String

    override val isRead: Boolean get() = read
    override val removalPolicy: ClearOption get() = sendState

    /** The feed screen's name for [message]. */
    val messageText: String get() = message
}
