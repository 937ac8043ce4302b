/*
 * Lets a user request a password-reset email. It reads an optional email from the launching
 * intent, prefills a ForgotPasswordView hosted in the standard container, and answers that view's
 * observer callbacks. Typing enables the reset button only for a valid email. Submitting validates
 * the field again, then sends the request through ResetPasswordRepository, showing a progress bar
 * until it ends. It opens the success screen on completion or an error dialog on failure. The
 * login link and the system back button both open the login screen with the intent's email, and
 * resetInProgress drops repeat submits while a request is pending.
 */
package com.elmemex.registration.forgotpassword

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import androidx.activity.addCallback
import com.elmemex.DialogDisplayManager
import com.elmemex.R
import com.elmemex.base.GgmActionBarActivity
import com.elmemex.registration.login.LoginActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.atomic.AtomicBoolean
import unnamed.ActivityStarter
import unnamed.AnalyticsEvent
import unnamed.ErrorDialogFactory
import unnamed.EventLogger
import unnamed.ResetPasswordRepository
import unnamed.ThemeColors
import unnamed.addDisposable
import unnamed.isValidEmail
import io.reactivex.rxkotlin.subscribeBy

class ForgotPasswordActivity : GgmActionBarActivity() {
    // Data
    private val resetInProgress = AtomicBoolean(false)
    /**
     * Email from the launching intent, or an empty string when the extra is missing or null; it
     * prefills the field and is what the login screen receives.
     */
    private lateinit var emailArgs: String
    /**
     * Created in setupController, so any use before onCreate throws because it is lateinit.
     */
    private lateinit var forgotPasswordView: ForgotPasswordView

    // MARK: State Handling

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.standard_toolbar_container_activity)

        // Must follow setContentView, because setupController looks up controller_container in
        // that layout.
        setupController()
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, so coming back from another screen logs the page view again.
        lifecycleHelper.trackPageView(EventLogger.PageViewEvent.ForgotPassword)
    }

    override fun onStart() {
        super.onStart()

        // Hides the toolbar back button; system back is handled by the callback registered in
        // setupController.
        showBackButton(false)
    }

    /**
     * Called only from submit, so the invalid highlight appears after a reset attempt, not while
     * typing.
     */
    private fun updateEmailValidity(email: String) {
        val isValidEmail = email.isValidEmail()
        forgotPasswordView.setEmailValidity(isValidEmail)
    }

    private fun showErrorDialog(error: Throwable) {
        // Skips the dialog when the activity is already finishing, for example when the request
        // fails after the user has left.
        if (isFinishing) {
            return
        }

        val dialog = ErrorDialogFactory.createErrorDialog(this@ForgotPasswordActivity, error)
        DialogDisplayManager.showDialogWithLifecycle(dialog = dialog)
    }

    /**
     * Runs on every text change and once at setup, so the button tracks isValidEmail of the
     * current text.
     */
    private fun updateResetButton(newEmail: String) {
        val enabled = newEmail.isValidEmail()
        forgotPasswordView.setResetButtonEnabled(enabled)
    }

    private fun navigateToLogin() {
        // Uses emailArgs, the email passed in at launch, not whatever is currently typed in the
        // field.
        val loginActivityIntent = LoginActivity.Factory.createExistingUserIntent(
            context = this@ForgotPasswordActivity,
            existingUserEmail = emailArgs
        )
        ActivityStarter.start(startingActivity = this@ForgotPasswordActivity, activityToStart = loginActivityIntent) {
            val loginEventProperties = AnalyticsEvent()
                .add("source_page", AnalyticsEvent.SourcePage.Forgot_Password)
            lifecycleHelper.trackInteractionWith(EventLogger.AppInteractionEvent.RedirectToLogin, loginEventProperties)
        }
    }

    private fun openSuccessScreen(email: String) {
        // Forwards the email that was actually submitted, so the success screen shows what the
        // request used.
        val successActivityIntent = ForgotPasswordSuccessActivity.Launcher.createIntent(context = this@ForgotPasswordActivity, email = email)
        ActivityStarter.launch(startingActivity = this@ForgotPasswordActivity, activityToStart = successActivityIntent)
    }

    /**
     * Reads the field itself and ignores the callback's argument; the re-check matters because the
     * field's focus callback can reach here even while the reset button is disabled.
     */
    private fun submit() {
        val email = forgotPasswordView.email
        updateEmailValidity(email)
        if (!email.isValidEmail()) { return }

        sendResetRequest(email)
    }

    // MARK: Internal

    private fun setupController() {
        // getStringExtra returns null both for a missing key and for a null value stored by
        // createIntent, and either case becomes "".
        emailArgs = intent.getStringExtra(EMAIL_ARGS_KEY) ?: ""

        forgotPasswordView = ForgotPasswordView(this)
        // The observer is not attached yet, so the button state for this prefilled text is set
        // explicitly after wiring instead of through a change callback.
        forgotPasswordView.email = emailArgs
        forgotPasswordView.observer = object : ForgotPasswordView.Observer {
            override fun onResetRequested(email: String) {
                submit()
            }

            override fun onEmailTextChanged(email: String) {
                updateResetButton(newEmail = email)
            }

            override fun onLoginRequested() {
                navigateToLogin()
            }
        }

        updateResetButton(newEmail = emailArgs)

        val controllerContainer = findViewById<FrameLayout>(R.id.controller_container)
        controllerContainer.setBackgroundColor(ThemeColors.backgroundColor)
        controllerContainer.addView(forgotPasswordView)

        // Back navigates to the login screen
        onBackPressedDispatcher.addCallback(this) {
            navigateToLogin()
        }
    }

    private fun sendResetRequest(email: String) {
        // A second tap while a request is pending returns here without logging or sending again.
        if (resetInProgress.get()) { return }

        lifecycleHelper.trackInteraction(EventLogger.AppInteractionEvent.ResetPasswordSend)

        val forgotPasswordEventProperties = AnalyticsEvent()
            .addString("email", email)
        lifecycleHelper.trackInteractionWith(EventLogger.AppInteractionEvent.ForgotPassword, forgotPasswordEventProperties)

        // ignoreElement keeps only completion or error from requestReset; work runs on the IO
        // scheduler and callbacks on the main thread, and the subscription is held by the
        // activity's composite disposable.
        activityCompositeDisposable.addDisposable(
            ResetPasswordRepository
                .instance
                .requestReset(email)
                .ignoreElement()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { resetInProgress.set(true); forgotPasswordView.setLoading(loading = true) }
                .doFinally { resetLoadingState() }
                .subscribeBy(
                    { showErrorDialog(it) },
                    { openSuccessScreen(email) }
                )
        )
    }

    /**
     * Clears both the guard flag and the progress bar together so the two never disagree.
     */
    private fun resetLoadingState() {
        resetInProgress.set(false)
        forgotPasswordView.setLoading(loading = false)
    }

    // MARK: Launcher

    companion object Launcher {
        private const val EMAIL_ARGS_KEY = "EMAIL_ARGS"

        /**
         * Creates intent to launch forgot password activity.
         *
         * @param context Context.
         * @param email Existing user's email.
         *
         * @return Intent.
         */
        fun createIntent(context: Context, email: String?): Intent {
            val intent = Intent(context, ForgotPasswordActivity::class.java)
            // A null email is stored as a null extra, which setupController turns into an empty
            // string.
            intent.putExtra(EMAIL_ARGS_KEY, email)
            return intent
        }
    }
}
