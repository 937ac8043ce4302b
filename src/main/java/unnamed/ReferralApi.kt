package unnamed

import retrofit2.http.GET

/**
 * Neither call takes arguments. Each annotation holds that endpoint's path.
 */
interface ReferralApi {
    @GET("referrals/claimed_users")
    fun getClaimedUsers(): n44<ClaimedUsersResponse>

    @GET("referrals/templates")
    fun getTemplates(): n44<ReferralTemplatesResponse>
}
