/*
 * Hosts the migration steps screen: it builds a MigrationView in onCreate, sets itself as that
 * view's listener, and gives the view a new MigrationViewModel on every onStart, so the install
 * state is checked again whenever the screen becomes visible. The view's three button callbacks
 * come back here, where each one logs an interaction and then launches the new app through a deep
 * link, the Play Store listing, or the settings screen. Installation is detected by asking the
 * package manager for the new app's package.
 */
package com.elmemex.migration

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.widget.LinearLayout
import com.elmemex.R
import com.elmemex.base.GgmActivity
import com.elmemex.settings.SettingsActivity
import unnamed.EventLogger
import unnamed.LocalizedStrings
import unnamed.MigrationViewModel
import unnamed.Snackbars
import unnamed.UserPreferences

/**
 * Screen that walks users through the steps of migrating to the new app.
 */
class MigrationActivity : GgmActivity(), MigrationView.Listener {

    /**
     * Builds activity intents
     */
    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, MigrationActivity::class.java).apply {
                // Together with NEW_TASK, CLEAR_TASK removes any activities already in the target
                // task, so this screen starts as the root and Back leaves the task instead of
                // returning to an earlier screen.
                this.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
        }
    }

    // region UI Objects
    private lateinit var scrollViewLayout: LinearLayout
    private lateinit var migrationView: MigrationView
    // endregion

    // region Overrides
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.migration_activity)
        scrollViewLayout = findViewById(R.id.migration_activity_scrollview_layout)

        // Initialize migration view
        migrationView = MigrationView(this).apply {
            // Routes the view's button clicks to the Listener methods below.
            observer = this@MigrationActivity
        }
        scrollViewLayout.addView(migrationView)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // The Up button behaves like Back, and the event is reported as handled.
                onBackPressedDispatcher.onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        lifecycleHelper.logPageView(EventLogger.PageViewEvent.Migration)
    }

    override fun onStart() {
        super.onStart()

        // Populate migration view with model data
        val viewModel = MigrationViewModel(isNewAppInstalled())
        // For example, if the user leaves for the store while the app is absent and comes back
        // after installing it, the model is built with true.
        migrationView.accept(viewModel)
    }
    // endregion

    // region Listener
    override fun openNewApp() {
        // Does nothing if the new app is missing or the user's company has no subdomain.
        if (!isNewAppInstalled()) return

        // build the deep link
        val subDomainName = UserPreferences(this).user
            .company
            .subdomain ?: return

        val deepLinkBaseUrl = "https://$subDomainName.learning.example/training/mobile.html"
        // appendQueryParameter percent-encodes the localized instructions, so any spaces or
        // symbols in them survive in the URL.
        val deepLinkUri = Uri.parse(deepLinkBaseUrl)
            .buildUpon()
            .appendQueryParameter(
                "nudge_migration_instructions",
                LocalizedStrings.getMigrationNewAppLoginInstructions()
            )
            .build()

        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = deepLinkUri
        // Restricting the intent to the new app's package keeps the link from opening in a
        // browser.
        intent.setPackage("com.axonify.axonify")
        lifecycleHelper.logInteraction(EventLogger.AppInteractionEvent.MigrationOpenAxonify)

        try {
            startActivity(intent)
        } catch (e: Exception) {
            val snackbar =
                Snackbars.create(this, LocalizedStrings.getOpenLinkErrorMessage(), 0, null, false)
            snackbar.show()
        }
    }

    override fun openAppStore() {
        val deepLinkUri =
            Uri.parse("https://play.google.com/store/apps/details?id=com.axonify.axonify")
        val progressIntent = Intent(Intent.ACTION_VIEW)
        progressIntent.data = deepLinkUri
        // First tries only the Play Store app. If it is missing, the same URL is sent to any
        // handler, such as a browser, and a second failure is ignored. Only
        // ActivityNotFoundException is caught.
        progressIntent.setPackage("com.android.vending")
        lifecycleHelper.logInteraction(EventLogger.AppInteractionEvent.MigrationOpenAppStore)

        try {
            startActivity(progressIntent)
        } catch (anfe: ActivityNotFoundException) {
            val backupIntent = Intent(Intent.ACTION_VIEW, deepLinkUri)
            try {
                startActivity(backupIntent)
            } catch (anfe: ActivityNotFoundException) {
                // Give up and do nothing
            }
        }
    }

    override fun openSettings() {
        lifecycleHelper.logInteraction(EventLogger.AppInteractionEvent.MigrationOpenSettings)
        startActivity(SettingsActivity.createIntent(this))
    }
    // endregion

    /**
     * Checks whether the new app is installed.
     */
    private fun isNewAppInstalled(): Boolean {
        try {
            // API 33 and later use the PackageInfoFlags overload, and older versions use the
            // int-flag one. Only NameNotFoundException maps to false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                packageManager.getPackageInfo(
                    "com.axonify.axonify", PackageManager.PackageInfoFlags.of(0)
                )
            } else {
                packageManager.getPackageInfo("com.axonify.axonify", 0)
            }
            return true
        } catch (e: PackageManager.NameNotFoundException) {
            return false
        }
    }
}
