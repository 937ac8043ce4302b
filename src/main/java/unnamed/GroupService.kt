package unnamed

import io.reactivex.Single
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Query

/** The registration groups of the user's company, and the ones the user picks. */
interface GroupService {

    /** A page of the groups of one registration step, filtered by [query] when there is one. */
    @GET("registration_groups")
    fun fetchRegistrationGroups(
        @Query("reg_step_id") regStepId: String,
        @Query("query") query: String?,
        @Query("limit") limit: Int,
        @Query("page") page: Int
    ): Call<RegistrationGroupsResponse>

    /** Keeps [groupIds] (comma-separated) as the user's groups; the server answers with the user. */
    @FormUrlEncoded
    @PUT("users/registration_groups")
    fun updateRegistrationGroups(@Field("user[group_ids]") groupIds: String): Single<User2>
}
