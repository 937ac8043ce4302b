package unnamed

import com.google.gson.annotations.SerializedName

/** The invitation's short message (SMS, share sheet); its body holds {referral_link} where the link goes. */
data class ReferralMessageTemplate(@SerializedName("body") private val body: String) {
    fun getBody(referralLink: String): String = body.replace(REFERRAL_LINK, referralLink)
}
