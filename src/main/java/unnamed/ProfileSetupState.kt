package unnamed

import java.time.LocalDate

/**
 * Data class to represent the current state of the profile setup process
 */
data class ProfileSetupState(
    val apiKey: String,
    val firstName: String,
    val lastName: String,
    val email: String,
    val profileImage: ProfileImage = ProfileImage.DefaultProfileImage,
    val bio: String? = null,
    val birthDate: LocalDate? = null,
    val startDate: LocalDate? = null,
    val isBirthdayCollectionEnabled: Boolean
) {
    /**
     * An empty string counts as no bio, but whitespace-only text counts as one.
     */
    fun hasBio(): Boolean {
        return !(bio == null || bio.isEmpty())
    }

    fun hasCustomProfileImage(): Boolean {
        return profileImage is ProfileImage.CustomProfileImage
    }

    fun hasBirthDate(): Boolean {
        return birthDate != null
    }

    fun hasStartDate(): Boolean {
        return startDate != null
    }

    /**
     * Needs all four fields set; the birth date is only required when isBirthdayCollectionEnabled
     * is true.
     */
    val isComplete: Boolean get() {
        return hasCustomProfileImage() && hasBio() && hasStartDate() &&
            (!isBirthdayCollectionEnabled || hasBirthDate())
    }
}
