/*
 * Gson-read public profile; both photo properties return the same URL, and fullName joins first
 * and last names with one space.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class PublicProfileUser(
    @SerializedName("first_name")
    val firstName: String,
    @SerializedName("last_name")
    val lastName: String,
    @SerializedName("profile_photo_url")
    val imageUrl: String?
) {
    val profilePhotoUrl: String? get() = imageUrl

    val fullName: String
        get() = "$firstName $lastName"
}
