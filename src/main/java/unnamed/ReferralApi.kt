package unnamed

import io.reactivex.Single

/**
 * Neither call takes arguments. Each annotation holds that endpoint's path.
 */
interface ReferralApi {
    @ib1("referrals/claimed_users")
    fun getClaimedUsers(): Single<ClaimedUsersResponse>

    @ib1("referrals/templates")
    fun getTemplates(): Single<ReferralTemplatesResponse>
}
