package unnamed

import com.google.gson.annotations.SerializedName

/**
 * The colleagues who joined through the signed-in user's referral (GET referrals/claimed_users).
 */
data class ClaimedUsersResponse(@SerializedName("claimed_users") private val users: List<ReferralUser>? = null) {
    val items: List<ReferralUser> get() = users.orEmpty()
}

/** The names the refer screens give it. */
typealias Referral = ClaimedUsersResponse
typealias AcceptedInvitesResponse = ClaimedUsersResponse
