/*
 * Row model for a user who can be mentioned. It maps the user onto the generic sender-item fields:
 * the id becomes the sender id and the full name becomes the sender name. The factory methods
 * build rows from one MentionUser or from a whole response list.
 */
package unnamed

data class MentionItemViewModel(
    val userId: Int,
    val fullName: String?,
    override val profileImage: ImageSource2,
    val groups: List<String>
) : SenderItem {

    override val senderId: Int
        get() = userId

    override val senderName: String?
        get() = fullName

    // A mention row's second line (the item's date line) names the user's groups.
    override val createdDate: String?
        get() = LocalizedStrings.getMentionExtraGroupCount(groups)

    override val senderProfileImage: ImageSource2
        get() = profileImage

    override val viewType: Int
        get() = 12

    /**
     * Rows count as the same item when their sender ids match, even if the name or groups changed.
     */
    override fun isSameItem(other: Any?) = other is MentionItemViewModel && other.senderId == senderId

    /**
     * Data-class equality, so all four fields, including the groups list and the image, must
     * match.
     */
    override fun isSameContent(other: Any?) = other is MentionItemViewModel && other == this

    companion object Factory {
        /**
         * The full name is always the first and last name joined by one space.
         */
        fun fromMentionUser(mentionUser: MentionUser) =
            MentionItemViewModel(
                userId = mentionUser.userId,
                fullName = "${mentionUser.firstName} ${mentionUser.lastName}",
                groups = mentionUser.groupNames,
                profileImage = ImageSource2.create(mentionUser.profilePhotoUrl)
            )

        /**
         * Keeps the response's order, giving one row per user.
         */
        fun fromMentionUserList(mentionUserListResponse: MentionUserListResponse) =
            mentionUserListResponse.users.map { fromMentionUser(it) }
    }
}
