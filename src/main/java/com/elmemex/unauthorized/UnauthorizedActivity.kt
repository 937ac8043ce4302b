/*
 * Shows a full-screen page after an unauthorized error and blocks back navigation until the user
 * acts. createIntent, onSaveInstanceState and onCreate all use the same key for the optional
 * User2, so the value survives recreation of the activity. UnauthorizedView reports taps to this
 * activity as its observer: OK logs out, and help opens the FAQ link.
 */
package com.elmemex.unauthorized

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.addCallback
import com.elmemex.R
import com.elmemex.base.GgmActionBarActivity
import unnamed.EventLogger
import unnamed.IntentArgsReader
import unnamed.LocalizedStrings
import unnamed.LogoutHelper
import unnamed.User2
import unnamed.openWeblink

class UnauthorizedActivity : GgmActionBarActivity(),
    UnauthorizedView.UnauthorizedObserver {
    /**
     * Restored in onCreate and written back in onSaveInstanceState; stays null when neither source
     * held a user.
     */
    private var contactUser: User2? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.unauthorized_activity)

        // Recall previous state
        contactUser = IntentArgsReader.read(intent.extras, savedInstanceState,
                "unauthorized_contact_user_key", User2::class.java)

        // Set up views
        findViewById<UnauthorizedView>(R.id.unauthorized_view).observer = this
        // Runs on every creation, including recreation after rotation, after the observer is
        // attached.
        LogoutHelper.handleUnauthorized()

        // Add back handler
        onBackPressedDispatcher.addCallback(this) {
            // Ignore back press event so that user can't exit without taking action
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putParcelable("unauthorized_contact_user_key", contactUser)
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        // Runs on each start, so the bar is hidden again when the user comes back from the FAQ
        // link.
        setActionBarVisible(false)
    }

    /**
     * Click listeners
     */
    override fun onContactClicked() {
        // Reached from the view's OK button; this method does not finish the activity itself.
        LogoutHelper.logout()
    }

    override fun onHelpCenterClicked() {
        if (isFinishing) {
            return // Safety check
        }
        lifecycleHelper.trackInteraction(EventLogger.AppInteractionEvent.Faq)
        openWeblink(this, LocalizedStrings.getFaqLink())
    }

    companion object {
        fun createIntent(context: Context, contactUser: User2?): Intent {
            val intent = Intent(context, UnauthorizedActivity::class.java)
            intent.putExtra("unauthorized_contact_user_key", contactUser)
            return intent
        }
    }
}
