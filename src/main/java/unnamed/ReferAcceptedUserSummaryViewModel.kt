package unnamed

/**
 * The refer screen's row of the photos of the colleagues who joined through the user's referral.
 */
data class ReferAcceptedUserSummaryViewModel(private val avatars: List<ImageSource>) : ListItem {

    val hasAvatars: Boolean get() = avatars.isNotEmpty()

    fun acceptedUsers(): List<ImageSource2> = avatars.map { (it as? ImageSource.RemoteImage)?.let { image -> ImageSource2.fromUrl(image.url) } ?: ImageSource2.defaultImage() }

    override val viewType: Int get() = 590

    override fun isSameItem(other: Any?): Boolean = other is ReferAcceptedUserSummaryViewModel
}

/** The refer screen's name for the row. */
typealias ReferralAvatars = ReferAcceptedUserSummaryViewModel
