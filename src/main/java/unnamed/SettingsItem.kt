package unnamed

/** What a tappable row of the settings screen shows: its title in its colour. */
interface SettingsButtonItemViewModel {
    val title: String
    val titleColor: Int
}

/**
 * A tappable row of the settings screen, shown by [SettingsItemDelegate]: its [type] tells the
 * screen what a tap does, and gives the row its title.
 */
data class SettingsItem(val type: Type) : ViewItem, SettingsButtonItemViewModel {

    enum class Type {
        HELP_CENTER,
        TERMS_OF_USE,
        PRIVACY_POLICY,
        COMPANY_TERMS_AND_CONDITIONS,
        LOGOUT,
        DELETE_ACCOUNT
    }

    override val title: String
        get() = when (type) {
            Type.HELP_CENTER -> LocalizedStrings.getHelpCenterButton()
            Type.TERMS_OF_USE -> LocalizedStrings.getTermsRegisterTermsLink()
            Type.PRIVACY_POLICY -> LocalizedStrings.getPrivacyRegisterTermsLink()
            Type.COMPANY_TERMS_AND_CONDITIONS -> LocalizedStrings.getCompanyTerms()
            Type.LOGOUT -> LocalizedStrings.getLogoutButtonTitle()
            Type.DELETE_ACCOUNT -> LocalizedStrings.getDeleteAccountButton()
        }

    /** Deleting the account can't be undone, so its row shows in the error colour. */
    override val titleColor: Int
        get() = if (type == Type.DELETE_ACCOUNT) ThemeColors.errorColor else ThemeColors.primaryTextColor

    override val viewType: Int
        get() = 5

    /** The rows by the names the presenter gives them, one per row type the screen acts on. */
    companion object {
        /** Opens the app's terms of use. */
        @JvmStatic
        fun buildVersion() = SettingsItem(Type.TERMS_OF_USE)

        /** Opens the help centre (the FAQ page). */
        @JvmStatic
        fun faqLink() = SettingsItem(Type.HELP_CENTER)

        /** Asks to log out. */
        @JvmStatic
        fun tutorialLink() = SettingsItem(Type.LOGOUT)

        /** Asks to delete the account. */
        @JvmStatic
        fun deleteAccount() = SettingsItem(Type.DELETE_ACCOUNT)

        /** Opens the privacy policy. */
        @JvmStatic
        fun privacyPolicy() = SettingsItem(Type.PRIVACY_POLICY)

        /** Opens the company's terms and conditions. */
        @JvmStatic
        fun termsAndConditions() = SettingsItem(Type.COMPANY_TERMS_AND_CONDITIONS)
    }
}

/** The presenter's name for the tappable row. */
typealias SettingsRowItemViewModel = SettingsItem
