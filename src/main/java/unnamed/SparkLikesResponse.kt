package unnamed

import com.google.gson.annotations.SerializedName

/** The answer of GET sparks/{id}/likes. */
data class SparkLikesResponse(@SerializedName("spark_likes") val sparkLikes: SparkLikes)

/** A spark's likes: the users who gave them. */
data class SparkLikes(@SerializedName("user_likes") private val userLikes: List<SparkLikeUser>?) {
    fun getUserLikes(): List<SparkLikeUser> = userLikes.orEmpty()
}

/** A user who liked a spark. */
data class SparkLikeUser(
    @SerializedName("user_id") val userId: Int,
    @SerializedName("first_name") val firstName: String,
    @SerializedName("last_name") val lastName: String,
    @SerializedName("profile_photo_url") val profilePhotoUrl: String?
)
