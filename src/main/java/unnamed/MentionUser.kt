/*
 * Gson model of a mentionable user, where SerializedName maps JSON keys to properties; only the
 * photo URL may be null.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class MentionUser(
    @SerializedName("id") val userId: Int,
    @SerializedName("first_name") val firstName: String,
    @SerializedName("last_name") val lastName: String,
    @SerializedName("profile_photo_url") val profilePhotoUrl: String?,
    @SerializedName("group_names") val groupNames: List<String>,
)
