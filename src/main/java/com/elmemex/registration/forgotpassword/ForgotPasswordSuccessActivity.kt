/*
 * Confirmation screen shown after a reset request succeeds. It reads the submitted email from its
 * intent, shows it in a ForgotPasswordSuccessView and acts as that view's observer. The
 * wrong-email action reopens the forgot-password screen prefilled with the same email. The login
 * action and the system back button both open the login screen with that email, which stays
 * nullable throughout and is passed on unchanged.
 */
package com.elmemex.registration.forgotpassword

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import androidx.activity.addCallback
import com.elmemex.R
import com.elmemex.base.GgmActionBarActivity
import com.elmemex.registration.login.LoginActivity
import unnamed.ActivityStarter
import unnamed.AnalyticsEvent
import unnamed.EventLogger
import unnamed.ThemeColors

class ForgotPasswordSuccessActivity : GgmActionBarActivity(), ForgotPasswordSuccessView.Observer {
    // Data
    private var emailArgs: String? = null

    // MARK: State Handling

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.standard_toolbar_container_activity)

        setupController()
    }

    override fun onResume() {
        super.onResume()

        // Logged on every resume, including returns from screens opened here.
        lifecycleHelper.trackPageView(EventLogger.PageViewEvent.ForgotPasswordSuccess)
    }

    override fun onStart() {
        super.onStart()

        // Toolbar back is hidden; system back goes to login through the callback in
        // setupController.
        showBackButton(false)
    }

    // MARK: ForgotPasswordSuccessView.Observer

    override fun onWrongEmailRequested() {
        // Passes the possibly null email straight through; the forgot-password screen turns null
        // into an empty field.
        val forgotPasswordIntent = ForgotPasswordActivity.Launcher.createIntent(context = this@ForgotPasswordSuccessActivity, email = emailArgs)
        ActivityStarter.start(startingActivity = this@ForgotPasswordSuccessActivity, activityToStart = forgotPasswordIntent) {
            lifecycleHelper.trackInteraction(EventLogger.AppInteractionEvent.WrongEmail)
        }
    }

    override fun onLoginRequested() {
        navigateToLogin()
    }

    // MARK: Navigation

    private fun navigateToLogin() {
        // Shared by the login button and system back, so both log the same redirect with this
        // screen as source page.
        val loginActivityIntent = LoginActivity.Factory.createExistingUserIntent(context = this@ForgotPasswordSuccessActivity, existingUserEmail = emailArgs)
        ActivityStarter.start(startingActivity = this@ForgotPasswordSuccessActivity, activityToStart = loginActivityIntent) {
            val loginEventProperties = AnalyticsEvent()
                .add("source_page", AnalyticsEvent.SourcePage.Forgot_Password_Success)
            lifecycleHelper.trackInteractionWith(EventLogger.AppInteractionEvent.RedirectToLogin, loginEventProperties)
        }
    }

    // MARK: Internal

    private fun setupController() {
        // Must be read before setEmail below, which displays a null value as a single space.
        emailArgs = intent.getStringExtra(EMAIL_ARGS_KEY)

        val successView = ForgotPasswordSuccessView(this)
        // Taps in the view reach onWrongEmailRequested and onLoginRequested through this activity.
        successView.observer = this
        successView.setEmail(email = emailArgs)

        val controllerContainer = findViewById<FrameLayout>(R.id.controller_container)
        controllerContainer.setBackgroundColor(ThemeColors.backgroundColor)
        controllerContainer.addView(successView)

        // Back navigates to the login screen
        onBackPressedDispatcher.addCallback(this) {
            navigateToLogin()
        }
    }

    // MARK: Launcher

    companion object Launcher {
        private const val EMAIL_ARGS_KEY = "EMAIL_ARGS"

        /**
         * Creates intent to launch forgot password success activity.
         *
         * @param context Context.
         * @param email Existing user's email.
         *
         * @return Intent to launch forgot password success activity.
         */
        fun createIntent(context: Context, email: String?): Intent {
            val intent = Intent(context, ForgotPasswordSuccessActivity::class.java)
            // Null is allowed and reads back as null in setupController.
            intent.putExtra(EMAIL_ARGS_KEY, email)
            return intent
        }
    }
}
