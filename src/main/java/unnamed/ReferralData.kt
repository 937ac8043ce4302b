package unnamed

/**
 * What the refer screen shows and shares, put together from the user's referral link
 * ([deepLink]), the company's referral texts ([template]) and the colleagues who joined through
 * the user ([users]). A language without texts uses the closest one the company has, else the
 * device's language, else the company's ([defaultLanguageCode]).
 */
class ReferralData(
    val userId: Int,
    private val deepLink: String,
    private val template: ReferralTemplate,
    val users: Referral,
    val defaultLanguageCode: Language,
    private val deviceLanguage: Language
) {
    /** The languages the company has referral texts in. */
    val languages: Set<Language> = template.templates.map { Language.fromCode(it.language) }.toSet()

    /** The user's referral link, which the invitations carry. */
    val referralCode: String get() = deepLink

    /** The copyable link of the refer header. */
    val tag: String? get() = deepLink

    /** The points a referral earns (none: the header says so). */
    val index: Int get() = template.points

    /** A link and texts in some language. */
    val isValid: Boolean get() = deepLink.isNotBlank() && languages.isNotEmpty()

    /** The company invites to itself too: the screen shows cards rather than the list of referred colleagues. */
    val isCardLayout: Boolean get() = template.companyReferrals.isNotEmpty()

    /** The language of [languages] closest to [language], else to the device's, else the company's. */
    private fun bestMatch(languages: Set<Language>, language: Language): Language =
        languages.findBestMatch(language, languages.findBestMatch(deviceLanguage, defaultLanguageCode))

    private fun templateFor(language: Language): ReferralLanguageTemplate? {
        val match = bestMatch(languages, language)
        return template.templates.firstOrNull { Language.fromCode(it.language) == match }
    }

    fun getEmailTemplate(language: Language): ReferralEmailTemplate? = templateFor(language)?.email

    fun getMessageTemplate(language: Language): ReferralMessageTemplate? = templateFor(language)?.message

    fun getCompanyInvite(language: Language): CompanyInvite? {
        val invites = template.companyReferrals.associateBy { Language.fromCode(it.languageCode) }
        return invites[bestMatch(invites.keys, language)]
    }

    fun findCompanyReferral(language: Language): CompanyInvite? = getCompanyInvite(language)

    override fun toString(): String = "ReferralData(userId=$userId, deepLink=$deepLink, languages=$languages, users=${users.items.size})"
}
