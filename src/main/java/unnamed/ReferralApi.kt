/*
 * Retrofit declarations for two GET endpoints that return the claimed referral users and the
 * referral templates as RxJava Singles.
 */
package unnamed

import retrofit2.http.GET
import io.reactivex.Single

interface ReferralApi {
    @GET("referrals/claimed_users")
    fun getClaimedUsers(): Single<ClaimedUsersResponse>

    @GET("referrals/templates")
    fun getTemplates(): Single<ReferralTemplatesResponse>
}
