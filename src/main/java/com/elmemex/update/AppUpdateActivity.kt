package com.elmemex.update

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.addCallback
import androidx.core.widget.NestedScrollView
import com.elmemex.DialogDisplayManager
import com.elmemex.R
import com.elmemex.base.GgmActionBarActivity
import unnamed.AlertDialogBuilder
import unnamed.EventLogger
import unnamed.LocalizedStrings
import unnamed.PlayStoreUtils
import unnamed.ThemeColors
import unnamed.openWeblink

/**
 * Activity to prompt user to update the app from the Google Play Store
 */
class AppUpdateActivity : GgmActionBarActivity(),
    AppUpdateView.AppUpdateObserver {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Initialize views
        setContentView(R.layout.app_update_activity)
        window.decorView.setBackgroundColor(ThemeColors.getWindowBackground())
        // The content view is built in code and added to the scroll view. This means its initViews
        // runs only from init.
        initContent()

        // Add back handler
        onBackPressedDispatcher.addCallback(this) {
            // Back never leaves the screen; it only repeats the update prompt. The task was
            // cleared on launch, so there is nothing behind it anyway.
            showUpdateRequiredDialog()
        }
    }

    override fun onResume() {
        super.onResume()
        // Counted on every resume, including a return from the Play Store without updating.
        lifecycleHelper.trackPageView(EventLogger.PageViewEvent.Update)
    }

    override fun onStart() {
        super.onStart()
        setActionBarVisible(false)
    }

    /**
     * Click listeners
     */
    override fun onUpdateClicked() {
        // This activity stays in place. If the user comes back without updating, they land on the
        // same prompt.
        val intent = PlayStoreUtils.getPlayStoreIntent(this)
        startActivity(intent)
    }

    override fun onHelpCenterClicked() {
        if (isFinishing) {
            return // Safety check
        }
        lifecycleHelper.trackInteraction(EventLogger.AppInteractionEvent.Faq)
        openWeblink(this, LocalizedStrings.getFaqLink())
    }

    /**
     * Shows an alert dialog, prompting the user to update the app via the Google Play Store
     */
    private fun showUpdateRequiredDialog() {
        if (isFinishing) {
            return // Safety check
        }

        val dialog = AlertDialogBuilder(this)
            .setMessage(LocalizedStrings.getUpdateMessage())
            .setPositiveButton(LocalizedStrings.getOkButtonTitle(), null)
            .create()
        DialogDisplayManager.showDialog(dialog)
    }

    private fun initContent() {
        val scrollView = findViewById<NestedScrollView>(R.id.app_update_activity_scrollview)
        val context = scrollView.context
        val updateView = AppUpdateView(context)
        updateView.observer = this
        scrollView.addView(updateView)
    }

    companion object {
        /**
         * Set flags to clear the back stack so the user can't go back to the
         * previous activity
         */
        fun createIntent(context: Context): Intent {
            val intent = Intent(context, AppUpdateActivity::class.java)
            // Finishes every activity already in the task, so this becomes the only one.
            // CLEAR_TASK has effect only together with NEW_TASK, and NEW_TASK also permits
            // launching from a non-Activity context.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            return intent
        }
    }
}
