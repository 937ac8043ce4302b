package unnamed

import android.view.View

/**
 * The view model for the migration screen.
 *
 * @param targetAppInstalled True if the app to migrate to is installed.
 */
data class MigrationViewModel(val targetAppInstalled: Boolean) {
    /**
     * These are getters, so each read calls LocalizedStrings again. Only targetAppInstalled takes
     * part in equals, hashCode and copy, because these are not constructor properties.
     */
    val migrationHeaderTitle: String get() = LocalizedStrings.getMigrationHeaderTitle()
    val migrationHeaderDescription: String get() = LocalizedStrings.getMigrationHeaderDescription()
    val migrationLoginTitle: String get() = LocalizedStrings.getMigrationLoginTitle()
    val migrationLoginDescription: String get() = LocalizedStrings.getMigrationLoginDescription()
    val migrationMigrateTitle: String get() = LocalizedStrings.getMigrationMigrateTitle()
    val migrationDeleteNudgeTitle: String get() = LocalizedStrings.getMigrationDeleteNudgeTitle()
    val migrationDownloadTitlePlayStore: String get() = LocalizedStrings.getMigrationDownloadTitlePlayStore()

    /**
     * [View.VISIBLE] when the app is installed, else [View.GONE].
     */
    val installedVisibility: Int = View.VISIBLE.takeIf { targetAppInstalled } ?: View.GONE

    /**
     * [View.VISIBLE] when the app is not installed, else [View.INVISIBLE].
     */
    val notInstalledVisibility: Int = View.VISIBLE.takeIf { !targetAppInstalled } ?: View.INVISIBLE
}
