package unnamed

/** The texts of a welcome card. */
class WelcomeContent(
    override val title: String?,
    override val message: String?,
    override val buttonText: String?,
    override val linkText: String? = null
) : WelcomeViewable {

    companion object {
        /** The welcome of a registration, with the name of the user's organisation. */
        fun map(organisationName: String) = WelcomeContent(
            LocalizedStrings.getRegisterWelcomeSplashTitle(organisationName),
            LocalizedStrings.getRegisterWelcomeSplashMessage(),
            LocalizedStrings.getRegisterWelcomeSplashPrimaryButtonTitle()
        )
    }
}

/** What a welcome card reports: its button (dismiss) and its link (confirm). */
typealias WelcomeViewObserver = ActionCallback2
