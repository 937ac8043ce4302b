package unnamed

import io.reactivex.Single

/**
 * Fetches the colleagues who joined through the signed-in user's referral.
 */
class RetrieveReferralOperation(private val api: ReferralApi) {

    fun execute(): Single<ClaimedUsersResponse> = api.getClaimedUsers()

    companion object {
        fun create() = RetrieveReferralOperation(ServiceLocator.getInstance().getService(ReferralApi::class.java))
    }
}
