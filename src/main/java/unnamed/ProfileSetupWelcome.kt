package unnamed

/** The welcome of profile setup: its button starts the setup, its link skips it. */
fun WelcomeContent.Companion.get() = WelcomeContent(
    LocalizedStrings.getProfileSetupSplashTitle(),
    LocalizedStrings.getProfileSetupSplashMessage(),
    LocalizedStrings.getProfileSetupSplashUpdateButton(),
    LocalizedStrings.getProfileSetupSkipButton()
)
