package unnamed

import java.time.LocalDate

/**
 * The edited profile as the server takes it: names, bio, a new photo's address (null keeps the
 * photo), dates with whether coworkers see them, and the user's groups, which count only when
 * [groupsChanged].
 */
data class ProfileSaveRequest(
    val photoUrl: String?,
    val firstName: String?,
    val lastName: String?,
    val groupsChanged: Boolean,
    val groupIds: List<String>,
    val startDate: LocalDate?,
    val startDatePublic: Boolean,
    val birthDate: LocalDate?,
    val birthDatePublic: Boolean,
    val bio: String?,
    val locationGroupsPublic: Boolean
)
