package unnamed

import com.google.gson.annotations.SerializedName

/**
 * A colleague's profile as the server shows it to others (GET user_profiles/{id}): the user, the
 * profile details they made public, and the sections (roles, locations) they belong to.
 */
data class PublicProfile(
    @SerializedName("user") val user: PublicProfileUser,
    @SerializedName("user_profile") val details: PublicProfileDetails = PublicProfileDetails(),
    @SerializedName("sections") val sections: ProfileSections? = null
) {
    /** What a report of this profile quotes: its details, whose content is the bio. */
    val status: PublicProfileDetails get() = details
}

/** The sections of a public profile: the colleague's roles and locations, by name. */
data class ProfileSections(
    @SerializedName("roles") val roles: List<String> = emptyList(),
    @SerializedName("locations") val locations: List<String> = emptyList()
)

/** The profile details that a public profile shows: those the colleague made public. */
typealias PublicProfileDetails = UserProfile
