package unnamed

import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * Retrofit puts userId into the path, so 42 gives user_profiles/42.
 */
interface UserProfileApi {

    /**
     * Fetches the profile for the given [userId]
     */
    @GET("user_profiles/{user_id}")
    fun loadUserProfile(@Path("user_id") userId: Long): Single<PublicProfile>
}
