package unnamed

/**
 * The top row of a profile: photo, name, the e-mail (shown, under a lock, only on one's own
 * profile) and the bio, with [isArchived] telling whether there is a bio to show.
 */
data class ProfileViewModel(
    override val kind: ConversationKind,
    override val name: String,
    override val isRead: Boolean,
    override val subtitle: String,
    override val isArchived: Boolean,
    override val summary: String
) : ConversationItem {

    override fun viewType(): Int = VIEW_TYPE

    override fun isSameItem(other: Any?) = other is ProfileViewModel

    companion object {
        const val VIEW_TYPE = 100

        val factory get() = this

        /** The signed-in user's own profile. */
        fun create(user: User2) = ProfileViewModel(
            ImageSource2.fromString(user.photoUrl), "${user.firstName} ${user.lastName}", true, user.email,
            !user.userProfile.bio.isNullOrEmpty(), user.userProfile.bio.orEmpty()
        )

        /** A colleague's public profile. */
        fun create(user: PublicProfileUser, details: PublicProfileDetails) = ProfileViewModel(
            ImageSource2.fromString(user.imageUrl), user.fullName, false, "",
            !details.bio.isNullOrEmpty(), details.bio.orEmpty()
        )
    }
}

/** What a [ConversationItem] shows as its picture. */
typealias ConversationKind = ImageSource2
