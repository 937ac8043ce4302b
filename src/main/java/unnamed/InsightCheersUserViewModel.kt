package unnamed

/**
 * A user row of a cheers insight: the user's name and photo, and the pins they sent or received
 * with how many of each (most first); a tap opens their profile.
 */
data class InsightCheersUserViewModel(
    val id: Long,
    val title: String,
    val subtitle: String,
    val imageSource: ImageSource2?
) : ViewItem {

    override val viewType: Int get() = 20210803

    override fun isSameItem(other: Any?): Boolean = other is InsightCheersUserViewModel && other.id == id

    companion object {
        fun from(user: InsightCheersUserData) = InsightCheersUserViewModel(
            user.id,
            user.name,
            user.cheers.sorted().joinToString(", ") { "${it.title} (${it.count})" },
            user.profilePhotoUrl?.let(ImageSource2::create)
        )
    }
}

/** The cheers insight's name for it. */
typealias UserViewModel = InsightCheersUserViewModel
