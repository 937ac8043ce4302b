/*
 * Shows a welcome screen during registration and hands the user on to group confirmation when the
 * view is dismissed. The companion builds the launch intent with the session wrapped in
 * RegisterWelcomeArgs under a fixed key. onCreate reads those args back from the intent extras or
 * the saved state, and stops with an exception if they are absent. onSaveInstanceState writes the
 * same args under the same key, so a recreated activity finds them again. The WelcomeView reports
 * back through the WelcomeViewObserver callbacks, and only onDismiss moves the flow on.
 */
package com.elmemex.registration

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import com.elmemex.R
import com.elmemex.base.GgmActionBarActivity
import com.elmemex.common.view.welcome.WelcomeView
import com.elmemex.ulr.confirmation.GroupConfirmationActivity
import unnamed.ActivityStarter
import unnamed.EventLogger
import unnamed.IntentArgsReader
import unnamed.RegisterWelcomeArgs
import unnamed.RegistrationSession
import unnamed.UserPreferences
import unnamed.WelcomeContent
import unnamed.WelcomeViewObserver

class RegisterWelcomeActivity : GgmActionBarActivity(), WelcomeViewObserver {

    companion object Launcher {
        fun createIntent(context: Context, registrationSession: RegistrationSession): Intent {
            val intent = Intent(context, RegisterWelcomeActivity::class.java)
            // NEW_TASK with CLEAR_TASK makes this activity the root of a fresh task, so every
            // earlier registration screen is finished and back cannot return to them.
            intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.addFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP)

            // This key must match the one read in onCreate and written in onSaveInstanceState, or
            // recreation loses the session.
            intent.putExtra(
                "REGISTER_WELCOME_ARGS_KEY", RegisterWelcomeArgs(
                    registrationSession
                )
            )
            return intent
        }
    }

    // --- Members --- //

    private lateinit var helper: UserPreferences
    /**
     * Set only in onCreate and read by onSaveInstanceState and onDismiss, so both rely on onCreate
     * having run first.
     */
    private lateinit var args: RegisterWelcomeArgs

    // --- Overridden Methods --- //

    // AppCompatActivity

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)

        // Data helper.
        helper = UserPreferences(this)

        // Intent args.
        val args_ = IntentArgsReader.read(intent.extras, savedState, "REGISTER_WELCOME_ARGS_KEY", RegisterWelcomeArgs::class.java)
        // Without args there is no user to welcome or confirm, so the screen fails at once rather
        // than later.
        if (args_ == null) {
            throw IllegalArgumentException("parameters were not correctly passed into this activity - Args is null")
        }

        args = args_

        // Content view.
        val welcomeView = WelcomeView(this)

        // Only the organisation name of the session's user reaches the view content.
        welcomeView.bindViewable(WelcomeContent.map(args.getUser().organisationName))
        welcomeView.setObserver(this)

        // The layout must be inflated before findViewById can locate the container that receives
        // the welcome view.
        setContentView(R.layout.standard_toolbar_container_activity)
        findViewById<FrameLayout>(R.id.controller_container).addView(welcomeView) // Insert after setup.
    }

    override fun onResume() {
        super.onResume()

        // Tagging
        lifecycleHelper.registerScreen(EventLogger.PageViewEvent.RegisterWelcomeSplash)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putParcelable(
            "REGISTER_WELCOME_ARGS_KEY",
            args
        )
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        // Done on every start, so the back button stays hidden whenever the screen becomes visible
        // again.
        setBackButtonVisible(false)
    }

    // --- WelcomeViewObserver Methods --- //

    override fun onConfirm() {
        // No action.
    }

    override fun onDismiss() {
        // Passes the same user from the args, so confirmation works on the user this screen was
        // launched for.
        ActivityStarter.launch(this, GroupConfirmationActivity.intentFactory.createIntent(this, args.getUser()))
    }
}
