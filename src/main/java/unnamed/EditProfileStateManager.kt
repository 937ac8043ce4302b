package unnamed

import android.graphics.Bitmap
import java.time.LocalDate

/**
 * The profile fields while the user edits them (names, bio, photo, dates and what coworkers may
 * see), against the values they started with.
 */
class EditProfileStateManager(private val original: EditProfileState) {

    private var state = original

    val photoUrl: String? get() = state.profilePhotoUrl

    /** A newly picked photo, not uploaded yet. */
    var photo: Bitmap?
        get() = state.profilePhotoToUpload
        set(value) { state = state.copy(profilePhotoToUpload = value) }

    var firstName: String?
        get() = state.firstName
        set(value) { state = state.copy(firstName = value) }

    var lastName: String?
        get() = state.lastName
        set(value) { state = state.copy(lastName = value) }

    var bio: String?
        get() = state.bio
        set(value) { state = state.copy(bio = value) }

    var startDate: LocalDate?
        get() = state.startDate
        set(value) { state = state.copy(startDate = value) }

    var birthday: LocalDate?
        get() = state.birthDate
        set(value) { state = state.copy(birthDate = value) }

    var isStartDateVisible: Boolean
        get() = state.startDatePublic
        set(value) { state = state.copy(startDatePublic = value) }

    var isBirthdayVisible: Boolean
        get() = state.birthDatePublic
        set(value) { state = state.copy(birthDatePublic = value) }

    /** Whether coworkers see the user's location groups on their profile. */
    val isProfileVisible: Boolean get() = state.locationGroupPublic

    fun setPublic(isPublic: Boolean) {
        state = state.copy(locationGroupPublic = isPublic)
    }

    /** True when some field differs from what it started as (the photo aside). */
    fun hasFieldChanges(): Boolean = state.copy(profilePhotoToUpload = null) != original.copy(profilePhotoToUpload = null)

    fun hasPhotoChange(): Boolean = state.hasProfilePhotoToUpload

    /** True when the profile as edited can be saved: both names are filled in. */
    fun hasProfileChanges(): Boolean = state.isNameFilled

    /** Trims the texts before they are sent; a blank bio is sent as none. */
    fun prepareForSave() {
        state = state.copy(
            firstName = state.firstName?.trim(),
            lastName = state.lastName?.trim(),
            bio = state.bio?.trim()?.ifEmpty { null }
        )
    }

    override fun toString() = "EditProfileStateManager(state=$state)"

    companion object {
        @JvmStatic
        fun fromUser(user: User2) = EditProfileStateManager(EditProfileState.fromUser(user))
    }
}
