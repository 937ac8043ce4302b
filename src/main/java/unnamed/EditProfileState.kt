/*
 * Holds one user's editable profile fields, which fromUser copies from a User2 and its
 * userProfile. Every field is fixed except profilePhotoToUpload, which starts null and can be set
 * later. The two derived flags read the current fields each time they are accessed.
 */
package unnamed

import android.graphics.Bitmap
import java.time.LocalDate

data class EditProfileState(
    val apiKey: String,
    val profilePhotoUrl: String?,
    var profilePhotoToUpload: Bitmap? = null,
    val firstName: String?,
    val lastName: String?,
    val bio: String?,
    val startDate: LocalDate?,
    val startDatePublic: Boolean,
    val birthDate: LocalDate?,
    val birthDatePublic: Boolean,
    val locationGroupPublic: Boolean,
) {

    /**
     * Both names must be non-null and contain some non-whitespace text, so firstName "Ann" with
     * lastName " " gives false.
     */
    val isNameFilled: Boolean
        get() = !firstName.isNullOrBlank() && !lastName.isNullOrBlank()

    val hasProfilePhotoToUpload: Boolean
        get() = profilePhotoToUpload != null

    companion object {

        fun fromUser(user: User2): EditProfileState {
            return EditProfileState(
                apiKey = user.apiKey,
                firstName = user.firstName,
                lastName = user.lastName,
                profilePhotoUrl = user.photoUrl,
                bio = user.userProfile.bio,
                startDate = user.userProfile.startDate,
                birthDate = user.userProfile.birthDate,
                startDatePublic = user.userProfile.isStartDatePublic,
                birthDatePublic = user.userProfile.isBirthDatePublic,
                locationGroupPublic = user.userProfile.isLocationGroupPublic
            )
        }
    }
}
