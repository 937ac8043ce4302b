/*
 * Loads one user's public profile from UserProfileApi for a fixed user id. create and forUser both
 * parse the id string with toLong, which throws NumberFormatException for non-numeric text, and
 * take the service from ServiceLocator.
 */
package unnamed

import io.reactivex.Single

class PublicProfileRepository(
    private val publicProfileService: UserProfileApi,
    private val userId: Long
) {
    fun fetchProfile(): Single<PublicProfile> =
        publicProfileService.loadUserProfile(userId)

    companion object {
        fun create(userIdString: String): PublicProfileRepository {
            val id = userIdString.toLong()
            val service = ServiceLocator.registry()
                    .get(UserProfileApi::class.java)
            return PublicProfileRepository(service, id)
        }

        fun forUser(userIdString: String) = create(userIdString)
    }
}
