package unnamed

/** The top row of the edit profile screen: the photo, both names and the bio as edited so far. */
data class ProfileHeaderRow(
    val avatar: ImageSource2,
    val firstName: String?,
    val lastName: String?,
    val bio: String?
) : ViewItem {
    override val viewType: Int get() = 2

    override fun isSameItem(other: Any?) = other is ProfileHeaderRow

    companion object {
        /** A newly picked photo shows in place of the stored one. */
        @JvmStatic
        fun create(state: EditProfileStateManager) = ProfileHeaderRow(
            state.photo?.let { ImageSource2.LocalBitmap(it) } ?: ImageSource2.fromString(state.photoUrl),
            state.firstName,
            state.lastName,
            state.bio
        )
    }
}
