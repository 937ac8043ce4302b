package unnamed

/** A row of a spark's likes: a user who liked it, with their name and photo. */
data class SparkLikeUserItem(
    val userId: Int,
    val name: String,
    val profileImage: ImageSource2
) : ViewItem {

    override val viewType: Int get() = 2

    override fun isSameItem(other: Any?) = other is SparkLikeUserItem && other.userId == userId

    companion object {
        fun fromUserLikes(users: List<SparkLikeUser>) = users.map {
            SparkLikeUserItem(it.userId, "${it.firstName} ${it.lastName}", ImageSource2.create(it.profilePhotoUrl))
        }
    }
}

/** The names the likes list and its rows give a user's row. */
typealias SparkLikeUserViewable = SparkLikeUserItem
typealias SparkLikesViewable = SparkLikeUserItem
