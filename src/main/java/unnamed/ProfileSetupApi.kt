package unnamed

import io.reactivex.Single
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.PUT

/** The server's profile setup: what the user gave in the setup steps; absent fields stay as they are. */
interface ProfileSetupApi {

    @FormUrlEncoded
    @PUT("users/profile_setup")
    fun updateProfileSetup(
        @Field("photo_url") photoUrl: String?,
        @Field("start_date") startDate: String?,
        @Field("birth_date") birthDate: String?,
        @Field("bio") bio: String?
    ): Single<User2>
}
