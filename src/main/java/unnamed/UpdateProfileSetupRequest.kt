package unnamed

import java.time.LocalDate

/**
 * Network request data class for updating a user's profile.
 * @param bio The user's bio section.
 */
data class UpdateProfileSetupRequest(
        val photoUrl: String?,
        val startDate: LocalDate?,
        val birthDate: LocalDate?,
        val bio: String?) {
    /**
     * Both texts are formatted once at construction and stay null for null dates. Being outside
     * the constructor, they are excluded from equals and copy.
     */
    val startDateText = formatDate(startDate)

    val birthDateText = formatDate(birthDate)

    fun formatDate(date: LocalDate?): String? =
            date?.let { DateTimeUtils.formatDate(it) }
}
