package unnamed

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Gson maps the snake_case keys. The names and photo URL are nullable, so an absent key can leave
 * them null.
 */
@Parcelize
data class Contact(

    /**
     * The user id of the contact.
     */
    @SerializedName("user_id") val userId: Int,

    /**
     * The first name of the contact.
     */
    @SerializedName("first_name") val firstName: String?,

    /**
     * The last name of the contact.
     */
    @SerializedName("last_name") val lastName: String?,

    /**
     * The URL to the contact's profile photo.
     */
    @SerializedName("profile_photo_url") val profilePhotoUrl: String?

) : Parcelable
