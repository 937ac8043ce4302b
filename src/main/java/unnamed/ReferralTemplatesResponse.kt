package unnamed

import com.google.gson.annotations.SerializedName

/**
 * The company's referral texts (GET referrals/templates): the points a referral earns, the
 * invitation's e-mail and short message per language, and the company's own invite per language.
 */
data class ReferralTemplatesResponse(
    @SerializedName("points") val points: Int = 0,
    @SerializedName("templates") private val templateList: List<ReferralLanguageTemplate>? = null,
    @SerializedName("company_referrals") private val companyReferralList: List<CompanyReferral>? = null
) {
    val templates: List<ReferralLanguageTemplate> get() = templateList.orEmpty()
    val companyReferrals: List<CompanyReferral> get() = companyReferralList.orEmpty()
}

/** The refer screen's name for it. */
typealias ReferralTemplate = ReferralTemplatesResponse

/** The invitation's texts in one language (a code such as "en" or "es"). */
data class ReferralLanguageTemplate(
    @SerializedName("language") val language: String,
    @SerializedName("email") val email: ReferralEmailTemplate?,
    @SerializedName("message") val message: ReferralMessageTemplate?
)
