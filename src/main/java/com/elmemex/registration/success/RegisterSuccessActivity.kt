/*
 * Shows the post-registration screen for the AccountRegistrationSession passed in the intent,
 * hosting a RegisterSuccessView in the standard toolbar container and acting as that view's
 * observer. Button taps flow from the view into the observer methods, which open the help link,
 * start login, fetch the user profile to confirm a resend, or register the device under a new
 * address. The two network paths share requestInFlight and the view's progress bar, so only one
 * runs at a time, and each result is reported in a non-cancellable dialog. registrationSession is
 * the shared state: it is restored from saved state, replaced after an address change, and saved
 * back.
 */
package com.elmemex.registration.success

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import com.elmemex.DialogDisplayManager
import com.elmemex.R
import com.elmemex.base.GgmActionBarActivity
import com.elmemex.registration.RegistrationNavigator
import com.elmemex.registration.login.LoginActivity
import unnamed.AccountRegistrationSession
import unnamed.ActivityStarter
import unnamed.AlertDialogBuilder
import unnamed.AnalyticsEvent
import unnamed.DeviceRegistration
import unnamed.EmailValidator
import unnamed.EventLogger
import unnamed.IntentArgsReader
import io.reactivex.schedulers.Schedulers
import unnamed.LocalizedStrings
import io.reactivex.android.schedulers.AndroidSchedulers
import unnamed.RegistrationSource
import unnamed.UserPreferences
import unnamed.UserProfileProvider
import unnamed.addDisposable
import unnamed.messageOf
import unnamed.openWeblink
import io.reactivex.rxkotlin.subscribeBy
import java.util.concurrent.atomic.AtomicBoolean

class RegisterSuccessActivity: GgmActionBarActivity(), RegisterSuccessView.Observer
{
    companion object
    {
        // Builds the launch intent; the session goes under the same extra key that onCreate reads
        // and onSaveInstanceState writes, so one key serves both first launch and recreation.
        fun createIntent(context: Context, registrationSession: AccountRegistrationSession): Intent
        {
            val intent = Intent(context, RegisterSuccessActivity::class.java)
            intent.putExtra("session_view_model_extra", registrationSession)

            return intent
        }
    }

    // Created in onCreate and later handed to RegistrationNavigator after a successful address
    // change.
    lateinit var userPrefs: UserPreferences

    // Current session; its email and source drive the view setup, and updateEmailAddress replaces
    // it with one built from the account returned by registration.
    lateinit var registrationSession: AccountRegistrationSession
    lateinit var registerSuccessView: RegisterSuccessView
    // True from subscription until doFinally of either request, so a second tap while one is
    // running returns early instead of starting a parallel request.
    private val requestInFlight = AtomicBoolean(false)

    /*
     * Email update view
     */
    /**
     * A email change has been requested.
     *
     * @param newEmail is the newly entered email address.
     */
    private fun changeEmailRequestedForAddress(newEmail: String?)
    {
        val formattedNewEmail = newEmail?.trim()?.toString()?.lowercase() ?: ""
        val formattedCurrentEmail = registrationSession.email.trim().lowercase()

        if (formattedNewEmail == formattedCurrentEmail) {
            // If the new email address is the same as the current email address, we'll treat this
            // as if we're attempting to resend the validation email.
            resendVerificationEmail()
        }
        else {
            // We'll update the email address to the new one.
            updateEmailAddress(formattedNewEmail)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        this.setContentView(R.layout.standard_toolbar_container_activity)

        userPrefs = UserPreferences(this)

        /*
         * Read in the args for the activity and validate them before proceeding.
         */
        val sessionArg = IntentArgsReader.read(
            this.intent.extras,
            savedInstanceState,
            "session_view_model_extra",
            AccountRegistrationSession::class.java
        )

        // A missing session stops creation with an exception, since every later step reads
        // registrationSession.
        if (sessionArg != null) {
            this.registrationSession = sessionArg
        }
        else {
            throw IllegalArgumentException(
                "parameters were not correctly passed into this activity - RegistrationSession is null"
            )
        }

        /*
         * Create the view and add it to the parent.
         */
        this.registerSuccessView = RegisterSuccessView(this).apply {
            observer = this@RegisterSuccessActivity
            setEmail(registrationSession.email)
            // Only sessions whose source is CREATED_THROUGH_ULR get an editable address box; all
            // others get the resend-only layout.
            setCanUpdateEmail(isCreatedThroughUrl())
        }

        val controllerContainer = this.findViewById<FrameLayout>(R.id.controller_container)
        controllerContainer.addView(this.registerSuccessView)
    }

    override fun onResume()
    {
        super.onResume()

        lifecycleHelper.trackPageView(EventLogger.PageViewEvent.RegisterSuccess)
    }

    override fun onSaveInstanceState(outState: Bundle)
    {
        // Saving the current field keeps an updated address across recreation, since
        // updateEmailAddress swaps the session after registering.
        outState.putParcelable("session_view_model_extra", this.registrationSession)

        super.onSaveInstanceState(outState)
    }

    override fun onStart()
    {
        super.onStart()

        this.configureToolbar(false)
    }

    /*
     * RegisterSuccessView.Observer overrides
     */
    override fun onHelpCenterClicked()
    {
        // Ignores taps that arrive while the activity is finishing.
        if (isFinishing) return
        lifecycleHelper.trackInteraction(EventLogger.AppInteractionEvent.Faq)
        openWeblink(this, LocalizedStrings.getFaqLink())
    }

    override fun onLoginClicked()
    {
        // Tags the login redirect with this page as its source before opening login prefilled with
        // the registered address.
        val parameters = AnalyticsEvent().withParam(
            "source_page",
            AnalyticsEvent.PageSource.Registration_Success
        )
        lifecycleHelper.trackInteractionWith(
            EventLogger.AppInteractionEvent.RedirectToLogin,
            parameters
        )
        this.navigateToLogin()
    }

    override fun onUpdateEmailClicked(email: String?)
    {
        // In resend-only mode the text box is disabled, so the typed value is ignored and the
        // stored address is used.
        if (isCreatedThroughUrl()) {
            changeEmailRequestedForAddress(email)
        }
        else {
            resendVerificationEmail()
        }
    }

    /**
     * Whether the account was created through a URL, in which case the email can be changed.
     */
    private fun isCreatedThroughUrl(): Boolean =
        registrationSession.source == RegistrationSource.CREATED_THROUGH_ULR

    /**
     * Navigate to the login page, to login with the same email address registered.
     */
    private fun navigateToLogin()
    {
        ActivityStarter.start(
            this,
            LoginActivity.createExistingUserIntent(
                this,
                registrationSession.email
            )
        )
    }

    /**
     * Attempts to resend the verification email.
     */
    private fun resendVerificationEmail() {
        // Returns without tracking or subscribing while either request is already running.
        if (requestInFlight.get()) {
            return
        }

        lifecycleHelper.trackInteraction(EventLogger.AppInteractionEvent.ResendVerificationEmail)

        // Fetches the user profile off the main thread and reports on it; success shows the
        // sent-to message for the session's address, failure shows the error's text.
        activityCompositeDisposable.addDisposable(
            UserProfileProvider.instance().userProfile
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    // doOnSubscribe sits below subscribeOn, so the flag and spinner are set on the
                    // subscribing main thread at subscribe time.
                    requestInFlight.set(true)
                    registerSuccessView.showProgress(true)
                }
                .doFinally {
                    // doFinally runs after success, error or disposal, so the flag and spinner are
                    // reset on every path.
                    requestInFlight.set(false)
                    registerSuccessView.showProgress(false)
                }
                .subscribeBy(
                    { error ->
                        this.showMessageDialog(error.messageOf())
                    },
                    {
                        this.showMessageDialog(
                            LocalizedStrings.getRegisterSuccessToast(registrationSession.email)
                        )
                    }
                )
        )
    }

    private fun showMessageDialog(message: String)
    {
        // Results can arrive after the user leaves; no dialog is built once the activity is
        // finishing.
        if (isFinishing) return

        val dialog = AlertDialogBuilder(this)
            .message(message)
            .cancellable(false)
            .positiveButton(
                LocalizedStrings.getOkButtonTitle(),
                null
            )
            .create()

        DialogDisplayManager.showDialogWithLifecycle(dialog)
    }

    /**
     * Attempts to update the email address.
     *
     * @param newEmail is the updated email address to change to for future communication.
     */
    private fun updateEmailAddress(newEmail: String) {
        // Busy states and addresses failing EmailValidator are dropped silently, with no dialog or
        // analytics event.
        if (requestInFlight.get()) {
            return
        }
        else if (!EmailValidator.isValid(newEmail)) {
            return
        }

        val parameters = AnalyticsEvent().withParam("new_email", newEmail)
        lifecycleHelper.trackInteractionWith(
            EventLogger.AppInteractionEvent.UpdateEmailAddress,
            parameters
        )

        // Registers the device under the new address; the success lambda receives the account user
        // used to rebuild the session.
        activityCompositeDisposable.addDisposable(
            DeviceRegistration.forEmail(newEmail)
                .register()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    requestInFlight.set(true)
                    registerSuccessView.showProgress(true)
                }
                .doFinally {
                    requestInFlight.set(false)
                    registerSuccessView.showProgress(false)
                }
                .subscribeBy(
                    { throwable ->
                        this.showMessageDialog(throwable.messageOf())
                    },
                    { accountUser ->
                        this.showMessageDialog(LocalizedStrings.getRegisterSuccessToast(newEmail))

                        // The session is replaced before the navigator call so updateEmailAccount
                        // sees the new account, and a later onSaveInstanceState stores it.
                        this.registrationSession = this.registrationSession.withUser(accountUser)
                        RegistrationNavigator(this, userPrefs).updateEmailAccount(
                            this.registrationSession
                        )
                    }
                )
        )
    }
}
