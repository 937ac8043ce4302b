package unnamed

/**
 * Neither call takes arguments. Each annotation holds that endpoint's path.
 */
interface ReferralApi {
    @ib1("referrals/claimed_users")
    fun getClaimedUsers(): n44<ClaimedUsersResponse>

    @ib1("referrals/templates")
    fun getTemplates(): n44<ReferralTemplatesResponse>
}
