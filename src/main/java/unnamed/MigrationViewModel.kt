package unnamed

import android.view.View

/**
 * The view model for the migration screen.
 *
 * @param newAppInstalled True if the app to migrate to is installed.
 */
data class MigrationViewModel(val newAppInstalled: Boolean) {
    /**
     * These are getters, so each read calls LocalizedStrings again. Only newAppInstalled takes
     * part in equals, hashCode and copy, because these are not constructor properties.
     */
    val migrationHeaderTitle2: String get() = LocalizedStrings.getMigrationHeaderTitle()
    val migrationHeaderDescription2: String get() = LocalizedStrings.getMigrationHeaderDescription()
    val migrationLoginTitle2: String get() = LocalizedStrings.getMigrationLoginTitle()
    val migrationLoginDescription2: String get() = LocalizedStrings.getMigrationLoginDescription()
    val migrationMigrateTitle2: String get() = LocalizedStrings.getMigrationMigrateTitle()
    val migrationDeleteOldAppTitle2: String get() = LocalizedStrings.getMigrationDeleteOldAppTitle()
    val migrationDownloadTitlePlayStore2: String get() = LocalizedStrings.getMigrationDownloadTitlePlayStore()

    /**
     * [View.VISIBLE] when the app is installed, else [View.GONE].
     */
    val installedVisibility: Int = View.VISIBLE.takeIf { newAppInstalled } ?: View.GONE

    /**
     * [View.VISIBLE] when the app is not installed, else [View.INVISIBLE].
     */
    val notInstalledVisibility: Int = View.VISIBLE.takeIf { !newAppInstalled } ?: View.INVISIBLE
}
