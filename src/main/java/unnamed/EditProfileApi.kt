package unnamed

import io.reactivex.Single
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.PUT

/**
 * The server's profile of the signed-in user. An empty date removes it; a photo address left out
 * keeps the photo; group ids (comma-separated) replace the user's groups when groups_changed.
 */
interface EditProfileApi {

    @FormUrlEncoded
    @PUT("users/profile")
    fun saveProfile(
        @Field("photo_url") photoUrl: String?,
        @Field("user[first_name]") firstName: String?,
        @Field("user[last_name]") lastName: String?,
        @Field("bio") bio: String,
        @Field("start_date") startDate: String,
        @Field("start_date_public") startDatePublic: Boolean,
        @Field("birth_date") birthDate: String,
        @Field("birth_date_public") birthDatePublic: Boolean,
        @Field("location_groups_public") locationGroupsPublic: Boolean,
        @Field("groups_changed") groupsChanged: Boolean,
        @Field("user[group_ids]") groupIds: String
    ): Single<User2>
}
