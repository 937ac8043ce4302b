/*
 * Runs a multi-step sign-up flow (name, email, password, company code) in one FrameLayout, showing
 * one step view at a time. Each step view's observer forwards edits and submits to a
 * RegistrationPresenter. The presenter reports RegisterStep states back through accept, which
 * fills in the matching view and attaches it. The registration data and current step are saved to
 * the Bundle and restored in onCreate. Back presses, including the toolbar home button, go to the
 * presenter instead of closing the screen, and onStart asks the presenter to re-emit its state.
 */
package com.elmemex.registration.register

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import androidx.activity.addCallback
import com.elmemex.DialogDisplayManager
import com.elmemex.R
import com.elmemex.base.GgmActionBarActivity
import com.elmemex.registration.RegistrationNavigator
import com.elmemex.registration.login.LoginActivity
import com.elmemex.registration.register.view.RegisterCompanyCodeView
import com.elmemex.registration.register.view.RegisterEmailView
import com.elmemex.registration.register.view.RegisterNameView
import com.elmemex.registration.register.view.RegisterPasswordView
import com.elmemex.sso.SSOWebViewActivity
import com.elmemex.terms.TermsActivity
import unnamed.ActivityStarter
import unnamed.AccountType
import unnamed.AlertDialogBuilder
import unnamed.AnalyticsEvent
import unnamed.Consumer2
import unnamed.ErrorDialogFactory
import unnamed.EventLogger
import unnamed.IntentArgsReader
import unnamed.LocalizedStrings
import unnamed.RegistrationConfig
import unnamed.RegistrationData
import unnamed.ThemeColors
import unnamed.User2
import unnamed.UserPreferences

/**
 * The Registration screen.
 */
class RegisterActivity : GgmActionBarActivity(), Consumer2<RegisterStep> {

    companion object {

        /**
         * Builds the entry intent. CLEAR_TASK together with NEW_TASK clears the existing task, so
         * this screen starts as the root of a fresh task with nothing behind it.
         */
        fun createIntent(context: Context): Intent {
            val intent = Intent(context, RegisterActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            return intent
        }
    }

    private lateinit var container: FrameLayout
    private lateinit var registerNameView: RegisterNameView
    private lateinit var registerEmailView: RegisterEmailView
    private lateinit var registerPasswordView: RegisterPasswordView
    private lateinit var registerCompanyCodeView: RegisterCompanyCodeView

    private lateinit var dataManager: RegistrationPresenter
    private lateinit var userPrefs: UserPreferences

    /*
     * Views
     */

    /**
     * Shows the content view specified only if not already shown.
     */
    private fun showContentView(contentView: View) {
        // A result of -1 means the view is not a child yet. accept runs on every state emission,
        // including each text change. Without this guard the view would be removed and re-added on
        // every keystroke, and a page view would be logged each time.
        if (container.indexOfChild(contentView) == -1) {
            container.removeAllViews()
            container.addView(contentView)

            // Page views are tracked only here, inside the guard, so each step is logged once per
            // time it becomes visible.
            if (contentView is RegisterNameView) {
                lifecycleHelper.trackPageView(EventLogger.PageViewEvent.RegisterName)
            } else if (contentView is RegisterEmailView) {
                lifecycleHelper.trackPageView(EventLogger.PageViewEvent.RegisterEmail)
            } else if (contentView is RegisterPasswordView) {
                lifecycleHelper.trackPageView(EventLogger.PageViewEvent.RegisterPassword)
            } else if (contentView is RegisterCompanyCodeView) {
                lifecycleHelper.trackPageView(EventLogger.PageViewEvent.CompanyCode)
            }
        }
    }

    /**
     * Initializes all registration views and defines the various interactions.
     */
    private fun setUpViews() {
        // All four views are built and wired once per onCreate, and renders reuse them.
        // dataManager is assigned only after this method returns, so these callbacks depend on the
        // views not invoking them before onCreate finishes.
        registerNameView = RegisterNameView(this).apply {
            observer = object : RegisterNameView.Observer {
                override fun onExistingAccountClick() {
                    redirectToLogin()
                }

                override fun onFirstNameChanged(firstName: String) {
                    dataManager.updateFirstName(firstName)
                }

                override fun onLastNameChanged(lastName: String) {
                    dataManager.updateLastName(lastName)
                }

                override fun onSsoClick() {
                    openSso()
                }

                // The name is sent to the presenter for validation here, not advanced directly.
                // Whether the flow moves on is decided by the next state the presenter emits.
                override fun onSubmit(firstName: String, lastName: String) {
                    lifecycleHelper.trackInteractionWith(EventLogger.AppInteractionEvent.RegisterNameSubmit, AnalyticsEvent().apply {
                        put("first_name", firstName)
                        put("last_name", lastName)
                    })

                    dataManager.validateName(firstName, lastName)
                }
            }
        }

        registerEmailView = RegisterEmailView(this).apply {
            observer = object : RegisterEmailView.EmailObserver {
                override fun onSubmit(email: String) {
                    lifecycleHelper.trackInteractionWith(EventLogger.AppInteractionEvent.RegisterEmailSubmit, AnalyticsEvent().apply {
                        put("email", email)
                    })

                    dataManager.validateEmail(email)
                }

                override fun onTextChanged(email: String) {
                    dataManager.updateEmail(email)
                }
            }
        }

        registerPasswordView = RegisterPasswordView(this).apply {
            observer = object : RegisterPasswordView.Observer {
                override fun onPasswordChanged(password: String) {
                    dataManager.updatePassword(password)
                }

                override fun onConfirmPasswordChanged(passwordConfirmation: String) {
                    dataManager.updatePasswordConfirmation(passwordConfirmation)
                }

                override fun onPrivacyClick() {
                    openPrivacyPolicy()
                }

                override fun onSubmit(password: String, passwordConfirmation: String) {
                    val registrationData = dataManager.getRegistrationData()
                    // This is true only when a referred-by code is stored and non-empty. Both null
                    // and "" give false.
                    val didUseReferredCode = userPrefs.getReferredByCode().isNullOrEmpty().not()

                    // The analytics event is logged before the presenter receives the passwords.
                    // The progress indicator turned on here is turned off again by
                    // renderPasswordState the next time a PasswordStep is rendered.
                    submitRegistration(registrationData, didUseReferredCode)
                    setProgressBarVisible(true)
                    dataManager.submitPasswords(password, passwordConfirmation)
                }

                override fun onTermsClick() {
                    openTermsOfUse()
                }
            }
        }

        registerCompanyCodeView = RegisterCompanyCodeView(this).apply {
            observer = object : RegisterCompanyCodeView.CompanyCodeObserver {
                override fun onTextChanged(companyCode: String) {
                    dataManager.updateCompanyCode(companyCode)
                }

                override fun onWrongEmailClick() {
                    lifecycleHelper.trackInteraction(EventLogger.AppInteractionEvent.WrongEmail)
                    // After logging WrongEmail, control passes to the presenter. Any change of the
                    // visible step reaches this activity only through accept.
                    dataManager.showLoadingState()
                }

                override fun onSubmit(companyCode: String) {
                    lifecycleHelper.trackInteractionWith(EventLogger.AppInteractionEvent.CompanyCodeSubmit, AnalyticsEvent().apply {
                        put("company_code", companyCode)
                    })

                    // Same sequence as the password submit: log the registration with current data
                    // and referral flag, show progress, then hand the code to the presenter.
                    val registrationData = dataManager.getRegistrationData()
                    val didUseReferredCode = userPrefs.getReferredByCode().isNullOrEmpty().not()

                    submitRegistration(registrationData, didUseReferredCode)
                    setProgressBarVisible(true)
                    dataManager.submitCompanyCode(companyCode)
                }
            }
        }
    }

    private fun renderCompanyCodeState(viewState: RegisterStep.CompanyCodeStep) {
        // Track the page view before any UI updates.
        val isCurrentlyShowing = container.indexOfChild(registerCompanyCodeView) != -1

        if (isCurrentlyShowing.not()) {
            lifecycleHelper.trackPageView(EventLogger.PageViewEvent.CompanyCode)
        }

        registerCompanyCodeView.apply {
            email = viewState.email
            // A null company code in the state is shown as an empty field.
            companyCode = viewState.companyCode ?: ""
            // Errors are shown only after the presenter sets showValidationErrors. For example,
            // showValidationErrors=false marks the field valid even when empty.
            // showValidationErrors=true with hasCompanyCode=false marks it invalid.
            companyCodeValidity = if (viewState.showValidationErrors) viewState.hasCompanyCode else true
            nextButtonEnabled = viewState.isComplete
            // Rendering this step always hides the view's progress bar. A state emitted after a
            // submit therefore clears the spinner shown in onSubmit.
            setProgressBarVisible(false)
        }

        showContentView(registerCompanyCodeView)
    }

    private fun renderEmailState(viewState: RegisterStep.EmailStep) {
        registerEmailView.apply {
            email = viewState.email
            // Same rule as the other steps: while showValidationErrors is false, the email is
            // displayed as valid whatever emailValid holds.
            emailValidity = if (viewState.showValidationErrors) viewState.emailValid else true
            nextButtonEnabled = viewState.isComplete
        }

        showContentView(registerEmailView)
    }

    private fun renderNameState(viewState: RegisterStep.NameStep) {
        registerNameView.apply {
            firstName = viewState.firstName
            firstNameValidity = if (viewState.showValidationErrors) viewState.hasFirstName else true
            lastName = viewState.lastName
            lastNameValidity = if (viewState.showValidationErrors) viewState.hasLastName else true
            nextButtonEnabled = viewState.isComplete
        }

        showContentView(registerNameView)
    }

    private fun renderPasswordState(viewState: RegisterStep.PasswordStep) {
        registerPasswordView.apply {
            password = viewState.password
            // Two separate checks are shown. Length goes on the password field and matching on the
            // confirmation field. So a long-enough password with a different confirmation marks
            // only the confirmation invalid once errors are on.
            passwordValidity = if (viewState.showValidationErrors) viewState.passwordLongEnough else true
            passwordConfirmation = viewState.passwordConfirmation
            passwordConfirmationValidity = if (viewState.showValidationErrors) viewState.passwordsMatch else true
            createAccountButtonEnabled = viewState.isComplete
            setProgressBarVisible(false)
        }

        showContentView(registerPasswordView)
    }

    /**
     * This only records an analytics event with the current email, names and referral flag. The
     * actual submission goes through the presenter's submitPasswords or submitCompanyCode.
     */
    private fun submitRegistration(registrationData: RegistrationData, didUseReferredCode: Boolean) {
        lifecycleHelper.trackInteractionWith(EventLogger.AppInteractionEvent.Register, AnalyticsEvent().apply {
            put("email", registrationData.email)
            put("first_name", registrationData.firstName)
            put("last_name", registrationData.lastName)
            putBoolean("from_referral", didUseReferredCode)
        })
    }

    /**
     * This is the single entry point for presenter states, called from the observer's
     * onStateChanged.
     */
    override fun accept(state: RegisterStep) {
        // The up arrow follows state.isValid, so it is hidden for any state the presenter marks
        // invalid.
        setHomeAsUpEnabled(state.isValid)

        // IdleStep closes the activity, which is how the back-navigation path through
        // advanceViewState ends the screen. PendingStep leaves whatever view is attached
        // untouched.
        when (state) {
            is RegisterStep.IdleStep -> finish()
            is RegisterStep.NameStep -> renderNameState(state)
            is RegisterStep.EmailStep -> renderEmailState(state)
            is RegisterStep.PasswordStep -> renderPasswordState(state)
            is RegisterStep.CompanyCodeStep -> renderCompanyCodeState(state)
            is RegisterStep.PendingStep -> Unit
        }
    }

    /*
     * Activity Lifecycle
     */

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.standard_toolbar_container_activity)

        // Set up the views.
        container = findViewById(R.id.controller_container)
        container.setBackgroundColor(ThemeColors.background)

        // The views must exist before the presenter is created, because its states are rendered
        // into them.
        setUpViews()

        // User prefs
        userPrefs = UserPreferences(this)

        // Get previous state.
        val registrationData = if (savedInstanceState != null) {
            // On recreation, the data saved by onSaveInstanceState is read back under the same
            // key.
            IntentArgsReader.read(savedInstanceState, "registration_data_key", RegistrationData::class.java)
        } else {
            // On a fresh start, only the company code is pre-filled, taken from the stored
            // referred company code.
            RegistrationData(companyCode = userPrefs.getReferredCompanyCode())
        }
        val viewState: RegisterStep? = if (savedInstanceState != null) {
            IntentArgsReader.read(savedInstanceState, "registration_state_key", RegisterStep::class.java)
        } else {
            // Without a saved step, a null view state is passed and the presenter chooses the
            // starting step.
            null
        }

        // Set up the data manager.
        val config: RegistrationConfig = RegistrationConfig.create(userPrefs.getReferredByCode())
        // activityCompositeDisposable is passed in, so the presenter's subscriptions are tied to
        // this activity's disposable container.
        dataManager = RegistrationPresenter(activityCompositeDisposable, config, registrationData, viewState)
        // The observer is set after construction. onStart later calls refreshState, which delivers
        // a state to accept through this observer.
        dataManager.observer = object : RegistrationPresenter.RegistrationPresenterObserver {
            override fun onStateChanged(state: RegisterStep) {
                accept(state)
            }

            override fun onEvent(user: User2) {
                startRegistrationFlow(user)
            }

            override fun onAccountExists(email: String, error: AccountType) {
                // No dialog is shown once the activity is finishing. The same guard is used in
                // onFailure.
                if (isFinishing) {
                    return
                }

                // Each of the two AccountType values gets its own message, while the dialog title
                // is the same for both.
                val errorMessage = when (error) {
                    AccountType.REGULAR_ACCOUNT -> LocalizedStrings.getRegisterExistingAccountErrorMessage()
                    AccountType.SSO_ACCOUNT -> LocalizedStrings.getRegisterSSORequiredErrorMessage()
                }

                // This handler is intended for presenting a dialog with a message indicating that
                // an account already exists for the provided email.
                val alertDialog = AlertDialogBuilder(this@RegisterActivity)
                    .setCancelable(false)
                    .setTitle(LocalizedStrings.getRegisterExistingAccountErrorTitle())
                    .setMessage(errorMessage)
                    .setPositiveButton(LocalizedStrings.getLoginNowButtonTitle()) { _, _ ->
                        openLogin(email)
                    }
                    .create()

                // The dialog cannot be cancelled, so its only way out is the button, which opens
                // LoginActivity with the email already filled in.
                DialogDisplayManager.showDialog(alertDialog)
            }

            override fun onStarted() {
                // The progress bar is toggled only on the password or company code view, whichever
                // is attached. If the name or email step is showing, nothing changes.
                val isShowingPasswordInput = container.indexOfChild(registerPasswordView) != -1
                val isShowingCompanyCodeInput = container.indexOfChild(registerCompanyCodeView) != -1

                if (isShowingPasswordInput) {
                    registerPasswordView.setProgressBarVisible(true)
                } else if (isShowingCompanyCodeInput) {
                    registerCompanyCodeView.setProgressBarVisible(true)
                }
            }

            override fun onFinished() {
                // This mirrors onStarted: it hides the progress bar on whichever of the two submit
                // views is attached.
                val isShowingPasswordInput = container.indexOfChild(registerPasswordView) != -1
                val isShowingCompanyCodeInput = container.indexOfChild(registerCompanyCodeView) != -1

                if (isShowingPasswordInput) {
                    registerPasswordView.setProgressBarVisible(false)
                } else if (isShowingCompanyCodeInput) {
                    registerCompanyCodeView.setProgressBarVisible(false)
                }
            }

            override fun onFailure(throwable: Throwable) {
                if (isFinishing) {
                    return
                }

                // Any failure from the presenter is shown as a generic error dialog built from the
                // throwable.
                val alertDialog = ErrorDialogFactory.createErrorDialog(this@RegisterActivity, throwable)
                DialogDisplayManager.showDialog(alertDialog)
            }
        }

        // Handle back press.
        onBackPressedDispatcher.addCallback(this) {
            // Back never finishes the activity directly. The presenter chooses the previous step
            // and emits it, and an IdleStep emitted this way reaches accept, which calls finish.
            dataManager.advanceViewState()
        }
    }

    public override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // The toolbar home button is routed through the dispatcher, so it hits the same
                // callback as the system back button.
                onBackPressedDispatcher.onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    public override fun onSaveInstanceState(outState: Bundle) {
        // These keys must match the ones read in onCreate, or restoration gets nothing back.
        outState.putParcelable("registration_data_key", dataManager.getRegistrationData())
        outState.putParcelable("registration_state_key", dataManager.getViewState())
        super.onSaveInstanceState(outState)
    }

    public override fun onStart() {
        super.onStart()

        // State is refreshed on every start, not just the first, so returning from the login,
        // terms or SSO screens renders the current step again.
        dataManager.refreshState()
    }

    /*
     * Actions
     */

    private fun startRegistrationFlow(user: User2) {
        // RegistrationNavigator builds the next intent from the registered user, and this activity
        // only starts it.
        ActivityStarter.start(this, RegistrationNavigator(this, userPrefs).registerAccount(user))
    }

    private fun openLogin(email: String) {
        ActivityStarter.start(this, LoginActivity.createExistingUserIntent(this, email))
    }

    private fun redirectToLogin() {
        // This is logged as a redirect from the Registration page. The login screen here opens
        // without a pre-filled email, unlike openLogin.
        ActivityStarter.start(this, LoginActivity.createIntent(this))

        // Analytics
        lifecycleHelper.trackInteractionWith(EventLogger.AppInteractionEvent.RedirectToLogin, AnalyticsEvent().apply {
            putEnum("source_page", AnalyticsEvent.PageSource.Registration)
        })
    }

    private fun openPrivacyPolicy() {
        // The lambda given to startWithCallback logs the PrivacyPolicy interaction.
        ActivityStarter.startWithCallback(this, TermsActivity.createPrivacyPolicyIntent(this, false)) {
            lifecycleHelper.trackInteraction(EventLogger.AppInteractionEvent.PrivacyPolicy)
        }
    }

    private fun openSso() {
        // The SSO open event is tagged with source "registration" before the SSO web view is
        // started modally.
        lifecycleHelper.trackInteractionWith(EventLogger.AppInteractionEvent.SSOOpen, AnalyticsEvent().apply {
            put("source", "registration")
        })

        ActivityStarter.startModal(this, SSOWebViewActivity.createIntent(this))
    }

    private fun openTermsOfUse() {
        // This mirrors openPrivacyPolicy, with the terms-of-use intent and the TermsOfUse event.
        ActivityStarter.startWithCallback(this, TermsActivity.createTermsOfUseIntent(this, false)) {
            lifecycleHelper.trackInteraction(EventLogger.AppInteractionEvent.TermsOfUse)
        }
    }
}
