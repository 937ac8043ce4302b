/*
 * Runs the sign-in screen: it builds a LoginView, hosts it in the layout's container, and routes
 * the view's callbacks into validation, login requests and links to other screens. There are three
 * ways to sign in: the email/password form, an account verification deeplink and an SSO token
 * deeplink. Each runs its request on the io scheduler, guarded by the shared inProgress flag, and
 * on success hands the user to continueLoggedInNavigation. That method stores the user, loads
 * navigation state and features, starts the next navigation and finishes this activity. Deeplink
 * extras are ignored while a stored user already has an API key.
 */
package com.elmemex.registration.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import com.elmemex.DialogDisplayManager
import com.elmemex.NavigationRouter
import com.elmemex.R
import com.elmemex.base.GgmActionBarActivity
import com.elmemex.registration.RegistrationNavigator
import com.elmemex.registration.forgotpassword.ForgotPasswordActivity
import com.elmemex.registration.register.RegisterActivity
import com.elmemex.sso.SSOWebViewActivity
import java.util.concurrent.atomic.AtomicBoolean
import unnamed.ActivityStarter
import unnamed.AlertDialogBuilder
import unnamed.AnalyticsEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import unnamed.AuthEvent
import unnamed.DeviceDetailsSender
import unnamed.EventLogger
import unnamed.LocalizedStrings
import unnamed.Logger
import unnamed.LoginParams
import unnamed.LoginRequest
import io.reactivex.rxkotlin.Observables
import io.reactivex.schedulers.Schedulers
import unnamed.SsoLoginService
import unnamed.ThemeColors
import unnamed.User2
import unnamed.UserFeaturesService
import unnamed.UserPreferences
import unnamed.addDisposable
import unnamed.getParcelableCompat
import unnamed.hideKeyboard
import unnamed.isValidEmail
import io.reactivex.rxkotlin.subscribeBy
import unnamed.toDisplayMessage

class LoginActivity : GgmActionBarActivity() {

    /**
     * Assigned in onCreate before anything reads it, so no lifecycle callback may use it earlier.
     */
    private lateinit var userPrefs: UserPreferences

    /**
     * Becomes true when a login request is subscribed and false when it ends; all three login
     * entry points return early while it is true, so a second tap or deeplink during a request is
     * dropped.
     */
    private val inProgress = AtomicBoolean(false)
    private lateinit var loginView: LoginView

    /*
     * Lifecycle
     */

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.standard_toolbar_container_activity)

        userPrefs = UserPreferences(this)

        val emailArg = intent?.getStringExtra(EXISTING_USER_EMAIL_EXTRA)
        // A missing extra becomes an empty field rather than null, so the view and validation
        // never see null.
        val emailArgValue = emailArg ?: ""

        val view = LoginView(this)
        view.email = emailArgValue
        // Each text change re-validates using the other field's current value from the view, so
        // the button state always reflects both fields together.
        view.observer = object : LoginView.LoginObserver {
            override fun onEmailChanged(email: String) {
                updateSubmitButtonState(email, view.password)
            }

            override fun onPasswordChanged(password: String) {
                updateSubmitButtonState(view.email, password)
            }

            override fun onSubmit() {
                attemptLogin()
            }

            override fun onForgotPassword() {
                openForgotPassword(view.email)
            }

            override fun onCreateAccount() {
                openRegistration()
            }

            override fun onSso() {
                openSsoLogin()
            }
        }
        loginView = view

        // controller_container comes from the layout set above, so setContentView must run before
        // this lookup.
        val controllerContainer = findViewById<FrameLayout>(R.id.controller_container)
        controllerContainer.setBackgroundColor(ThemeColors.screenBackground)
        controllerContainer.addView(loginView)

        // Launch-time deeplinks get the same handling as ones that arrive later through
        // onNewIntent.
        handleDeeplinkIntent(intent, userPrefs.user.hasApiKey())
    }

    /**
     * Every intent built here sets CLEAR_TOP, NEW_TASK and CLEAR_TASK, so this screen starts as
     * the only activity in a fresh task.
     */
    companion object Factory {

        private const val LOGIN_DEEPLINK_RESULT_EXTRA = "LOGIN_DEEPLINK_RESULT"
        private const val EXISTING_USER_EMAIL_EXTRA = "EXISTING_USER_EMAIL"

        fun createVerificationIntent(context: Context, emailAccountVerification: AuthEvent.EmailAccountVerification): Intent {
            return Intent(context, LoginActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                putExtra(LOGIN_DEEPLINK_RESULT_EXTRA, emailAccountVerification)
            }
        }
        /**
         * When existingUserEmail is null the extra is stored as null, getStringExtra returns null
         * in onCreate, and the email field starts empty.
         */
        fun createExistingUserIntent(context: Context, existingUserEmail: String? = null): Intent {
            return Intent(context, LoginActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                putExtra(EXISTING_USER_EMAIL_EXTRA, existingUserEmail)
            }
        }

        /** With an SSO id token the screen signs in with it; without one it shows the form. */
        fun createIntent(context: Context, ssoIdToken: String? = null): Intent =
            if (ssoIdToken == null) createExistingUserIntent(context) else createSsoTokenIntent(context, ssoIdToken)

        /**
         * Wraps the raw token in AuthEvent.SSOLogin so handleDeeplinkIntent can dispatch it by
         * type.
         */
        fun createSsoTokenIntent(context: Context, ssoToken: String): Intent {
            return createSsoIntent(context, AuthEvent.SSOLogin(ssoToken))
        }
        fun createSsoIntent(context: Context, ssoLogin: AuthEvent.SSOLogin): Intent {
            return Intent(context, LoginActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                putExtra(LOGIN_DEEPLINK_RESULT_EXTRA, ssoLogin)
            }
        }
    }

    override fun onStart() {
        super.onStart()

        setBackButtonVisible(false)

        val user = userPrefs.user
        // This runs on every start, not just the first. A user with a stored key skips the form
        // entirely, because continueLoggedInNavigation ends by calling finish.
        if (user.hasApiKey()) {
            continueLoggedInNavigation(user)
        }
    }

    override fun onResume() {
        super.onResume()
        lifecycleHelper.trackPageView(EventLogger.PageViewEvent.Login)
    }

    /**
     * An intent that reaches an existing instance arrives here rather than in onCreate, so it goes
     * through the same deeplink handling.
     */
    public override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        handleDeeplinkIntent(intent, userPrefs.user.hasApiKey())
    }

    /**
     * Reads an AuthEvent from the extras. When it is null, or a key is already stored, nothing
     * happens. EmailAccountVerification signs in with its accountId and verificationKey, SSOLogin
     * signs in with its token, and any other AuthEvent subtype is ignored.
     */
    private fun handleDeeplinkIntent(intent: Intent?, alreadyLoggedIn: Boolean) {
        val loginDeeplinkResult = intent?.extras?.let { extras ->
            extras.getParcelableCompat(LOGIN_DEEPLINK_RESULT_EXTRA, AuthEvent::class.java)
        }

        when (loginDeeplinkResult) {
            null -> { /* noop */ }
            else -> {
                if (alreadyLoggedIn) {
                    // noop
                }
                else {
                    Logger.debug("loginFromDeeplink result: $loginDeeplinkResult")

                    when (loginDeeplinkResult) {
                        is AuthEvent.EmailAccountVerification ->
                            loginWithCredentials(loginDeeplinkResult.accountId, loginDeeplinkResult.verificationKey)
                        is AuthEvent.SSOLogin -> loginWithSsoToken(loginDeeplinkResult.ssoToken)
                        else -> {}
                    }
                }
            }
        }
    }

    /*
     * UI
     */

    private fun showErrorDialog(message: String) {
        // No dialog is built for an activity that is already finishing.
        if (isFinishing) return

        AlertDialogBuilder(this)
            .setCancelable(false)
            .setTitle(LocalizedStrings.getLoginAlertTitle())
            .setMessage(message)
            .setPositiveButton(LocalizedStrings.getOkButtonTitle(), null)
            .create().also {
                DialogDisplayManager.show(it)
            }
    }

    private fun showLoginError(e: Throwable) {
        // toDisplayMessage receives the localized no-network text and turns the throwable into the
        // dialog message.
        val message = e.toDisplayMessage(LocalizedStrings.getNoNetworkMessage())

        showErrorDialog(message)
    }

    private fun updateSubmitButtonState(email: String, password: String) {
        val isEmailValid = email.isValidEmail()
        val hasPassword = password.isNotEmpty()
        // For example, a valid email with an empty password leaves the button disabled; typing one
        // password character enables it, as long as isValidEmail accepts the email.
        loginView.setSubmitButtonEnabled(isEmailValid && hasPassword)
    }

    /*
     * Action
     */

    private fun loginWithCredentials(accountId: String, verificationKey: String) {
        // A request is already running, so this call is dropped rather than queued.
        if (inProgress.get()) return

        // Clears the activity's current intent so its extras are no longer visible through
        // getIntent once the login starts.
        intent = null

        lifecycleHelper.trackLifeCycle(EventLogger.LifeCycleEvent.AppOpenLogin)

        // The request runs on io and its results arrive on the main thread. The progress indicator
        // and inProgress are reset on both success and error, and only then does the user either
        // move on or see the error dialog.
        addDisposable(
            activityCompositeDisposable,
            LoginParams.create(accountId, verificationKey).execute()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { inProgress.set(true); loginView.setProgressVisible(true) }
                .doOnSuccess { inProgress.set(false); loginView.setProgressVisible(false) }
                .doOnError { inProgress.set(false); loginView.setProgressVisible(false) }
                .subscribeBy(onError = { e ->
                    showLoginError(e)
                }) { user ->
                    continueLoggedInNavigation(user)
                }
        )
    }

    /**
     * Unlike the two credential paths, this uses doFinally, which also resets inProgress and the
     * progress indicator if the subscription is disposed before finishing.
     */
    private fun loginWithSsoToken(ssoToken: String) {
        if (inProgress.get()) return

        // The same intent reset as in loginWithCredentials.
        intent = null

        addDisposable(
            activityCompositeDisposable,
            SsoLoginService.getInstance().login(ssoToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { inProgress.set(true); loginView.setProgressVisible(true) }
                .doFinally { inProgress.set(false); loginView.setProgressVisible(false) }
                .subscribeBy(onError = { e ->
                    showLoginError(e)
                }) { user ->
                    continueLoggedInNavigation(user)
                }
        )
    }

    fun attemptLogin() {
        val email = loginView.email
        val password = loginView.password

        if (inProgress.get()) return
        // Repeats the submit-button rule, so a submit that fires while the button state is stale
        // still sends no invalid request.
        if (!email.isValidEmail() || password.isEmpty()) return

        hideKeyboard(this)

        // The entered email is attached to the Login interaction event.
        val trackingData = AnalyticsEvent().putString("email", email)
        lifecycleHelper.trackInteractionWith(EventLogger.AppInteractionEvent.Login, trackingData)

        addDisposable(
            activityCompositeDisposable,
            LoginRequest.create(email, password).execute()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { inProgress.set(true); loginView.setProgressVisible(true) }
                .doOnSuccess { inProgress.set(false); loginView.setProgressVisible(false) }
                .doOnError { inProgress.set(false); loginView.setProgressVisible(false) }
                .subscribeBy(onError = { e ->
                    showLoginError(e)
                }) { user ->
                    continueLoggedInNavigation(user)
                }
        )
    }

    /*
     * Open Screen
     */

    fun openForgotPassword(email: String) {
        // The forgot-password event, carrying the email and the Login source, is passed as the
        // block to ActivityStarter.start together with the intent.
        ActivityStarter.start(this, ForgotPasswordActivity.createIntent(this, email)) {
            val trackingData = AnalyticsEvent()
                .putString("email", email)
                .putSource("view", AnalyticsEvent.Source.Login)
            lifecycleHelper.trackInteractionWith(EventLogger.AppInteractionEvent.ForgotPassword, trackingData)
        }
    }

    fun openRegistration() {
        ActivityStarter.start(this, RegisterActivity.createIntent(this)) {
            val trackingData = AnalyticsEvent()
                .putSource("source_page", AnalyticsEvent.Source.Login)
            // Tags the registration redirect as coming from the Login page.
            lifecycleHelper.trackInteractionWith(EventLogger.AppInteractionEvent.RedirectToRegistration, trackingData)
        }
    }

    fun openSsoLogin() {
        // The SSO open event is logged before the web view screen is started.
        val trackingData = AnalyticsEvent().putString("source", "login")
        lifecycleHelper.trackInteractionWith(EventLogger.AppInteractionEvent.SSOOpen, trackingData)

        ActivityStarter.start(this, SSOWebViewActivity.createIntent(this))
    }

    /**
     * The shared end point of all login paths and of onStart when a key is stored. It is reached
     * after inProgress has been cleared, and it does not set the flag again itself.
     */
    private fun continueLoggedInNavigation(user: User2) {
        // The signed-in user is stored: its API key goes with the requests from here on.
        userPrefs.setUser(user)
        // The user is marked as not first-time and saved as the registering user before any
        // network work starts here.
        userPrefs.markNotFirstTimeUser()
        RegistrationNavigator(this, userPrefs).saveRegisteringUser(user)

        DeviceDetailsSender.instance.sendDeviceDetails()

        // Load the navigation state and the feature list together
        addDisposable(
            activityCompositeDisposable,
            Observables.zip(
                NavigationRouter.loadNavigationState(user.apiKey).toObservable(),
                UserFeaturesService.getInstance().fetchFeatures()
            ) { navigationState, features -> Pair(navigationState, features) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { loginView.setProgressVisible(true) }
                .doFinally {
                    loginView.setProgressVisible(false)

                    // Because this sits in doFinally, the launch navigation starts and the screen
                    // finishes whether the loads succeed or fail. A failure only skips saving the
                    // features and is logged.
                    NavigationRouter.createLaunchNavigation().start(this)

                    // Removes the login screen once the next navigation has started.
                    finish()
                }
                .subscribeBy(onError = { throwable ->
                    Logger.error(throwable, "continueLoggedInNavigation Failure")
                }, onNext = { (navigationState, features) ->
                    Logger.debug("continueLoggedInNavigation Success: $navigationState, $features")

                    userPrefs.saveUserFeatures(features)
                })
        )
    }
}
