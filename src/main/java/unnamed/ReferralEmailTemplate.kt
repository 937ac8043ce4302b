package unnamed

import com.google.gson.annotations.SerializedName

/** The invitation e-mail; its body holds {referral_link} where the link goes. */
data class ReferralEmailTemplate(
    @SerializedName("subject") val subject: String?,
    @SerializedName("body") private val body: String
) {
    fun getBody(referralLink: String): String = body.replace(REFERRAL_LINK, referralLink)
}

/** Where a referral text puts the referral link. */
internal const val REFERRAL_LINK = "{referral_link}"
