package unnamed

/**
 * What the More screen's profile header shows of the user: name, e-mail, photo and how many of
 * their cheers are unread.
 */
interface ProfileViewable : ViewItem {
    val name: String
    val email: String
    val unreadCount: Int?
    val photoUrl: ImageSource2
}

/** The More screen's name for its profile header row. */
typealias ProfileHeaderViewModel = ProfileViewable

/**
 * The profile header row of the More screen, made from the user and their unread cheers count.
 */
data class MoreProfileHeaderViewModel(
    val firstName: String,
    val lastName: String,
    override val email: String,
    override val photoUrl: ImageSource2,
    override val unreadCount: Int?
) : ProfileViewable {
    override val name: String get() = "$firstName $lastName".trim()

    override val viewType: Int get() = ProfileHeaderAdapter.VIEW_TYPE

    override fun isSameItem(other: Any?): Boolean = other is MoreProfileHeaderViewModel
}
