package unnamed

import android.os.Parcelable

/**
 * A cheer that a user received, as a row of a pin history: who sent it, when, its message (or the
 * text shown without one) and its pin. The report action of the bottom sheet carries it in its
 * parcel. The row views read the values through the functions below.
 */
interface CheersListItem : Parcelable {
    val cheersId: Int
    val senderId: Int
    val senderName: String
    val senderProfileImage: ImageSource2
    val isSenderBlocked: Boolean
    val createdDate: String
    val message: String?
    val defaultMessage: String
    val pinName: String
    val pinIcon: ImageSource
    /** Whether the row offers its options (report, privacy). */
    val showOptionsMenuButton: Boolean

    val id: Int get() = cheersId
    val userId: Int get() = senderId
    val content: String? get() = message

    fun senderName() = senderName
    fun senderProfileImage() = senderProfileImage
    fun formattedDate() = createdDate
    fun message() = message
    fun emptyMessagePlaceholder() = defaultMessage
    fun showsOptions() = showOptionsMenuButton
    fun pinName() = pinName
    fun pinImage() = pinIcon
}
