package unnamed

/** The settings list's footer: the app's version and the copyright line under it. */
data class SettingsFooterItemViewModel(val versionText: String, val copyrightText: String)
