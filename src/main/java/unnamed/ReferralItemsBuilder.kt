/*
 * Turns one ReferralData into two kinds of screen lists, each starting with a language selection
 * row: one adds a row per referred user, the other adds an avatar strip and a company referral
 * card.
 */
package unnamed

/**
 * Builds the list items shown on the referral screen.
 */
class ReferralItemsBuilder {
    fun buildReferralItems(referralData: ReferralData, selectedLanguage: Language): List<ListItem> = buildList {
        add(LanguageSelection(index = referralData.index, languages = referralData.languages, selectedLanguage = selectedLanguage, tag = referralData.tag))

        val referrals = referralData.users.items

        val viewItems =
            referrals
                .map { ReferralUserItem.create(referralData.index, it) }

        addAll(viewItems)
    }

    fun buildReferralCards(referralData: ReferralData, selectedLanguage: Language): List<ListItem> = buildList {
        add(LanguageSelection(index = referralData.index, languages = referralData.languages, selectedLanguage = selectedLanguage, tag = referralData.tag))

        val avatars = referralData.users.items.map { ImageSource.create(it.photoUrl) }.toList()

        // The avatar strip is skipped when its hasAvatars is false.
        ReferralAvatars(avatars).takeIf { it.hasAvatars }?.let { add(it) }

        val defaultCompanyReferral = referralData.findCompanyReferral(referralData.defaultLanguageCode)
        val selectedCompanyReferral = referralData.findCompanyReferral(selectedLanguage)

        // The card needs both lookups: title and text come from the default language's entry while
        // the copied link comes from the selected language's, and if either is missing no card is
        // added.
        if (defaultCompanyReferral != null && selectedCompanyReferral != null) {
            ReferToCompanyViewModel(
                title = defaultCompanyReferral.title,
                description = defaultCompanyReferral.content,
                copyableLink = selectedCompanyReferral.link,
            ).let { referToCompanyCard -> add(referToCompanyCard) }
        }
    }
}
