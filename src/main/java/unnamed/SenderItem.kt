/*
 * DiffItem exposing sender details, where profileImage defaults to senderProfileImage.
 */
package unnamed

interface SenderItem : DiffItem {
    val senderProfileImage: ImageSource2
    val senderId: Int
    val senderName: String?
    val createdDate: String?

    val profileImage: ImageSource2 get() = senderProfileImage
}
