/*
 * Chooses and opens the first screen at launch. onCreate builds the preferences, configures the
 * activity and parses an AuthEvent from the launch intent. It then maps that event and the stored
 * user to a destination Intent, starts it and finishes itself. Users without an API key are routed
 * by the auth event and registration state to login, SSO web view or registration. Users with a
 * key are routed by company migration URL and vetting status to migration, main or holding
 * screens.
 */
package com.elmemex

import android.content.Intent
import android.os.Bundle
import com.elmemex.base.GgmActivity
import com.elmemex.holding.HoldingActivity
import com.elmemex.migration.MigrationActivity
import com.elmemex.registration.RegistrationNavigator
import com.elmemex.registration.login.LoginActivity
import com.elmemex.registration.register.RegisterActivity
import com.elmemex.sso.SSOWebViewActivity
import org.json.JSONObject
import unnamed.ActivityConfigurator
import unnamed.ActivityStarter
import unnamed.AnalyticsEvent
import unnamed.AppLogger
import unnamed.AuthEvent
import unnamed.AuthEventParser
import unnamed.EventLogger
import unnamed.Logger
import unnamed.UserPreferences

/*
 * LaunchDelegateActivity figures out which main screen to route to
 * (ex: MainActivity or LoginActivity) and routes to that screen.
 */

class LaunchDelegateActivity : GgmActivity() {

    /**
     * Assigned in onCreate, so resolveDestinationIntent must not be called before onCreate runs.
     */
    lateinit var userPrefs: UserPreferences

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        userPrefs = UserPreferences(this)
        ActivityConfigurator.configure(this, userPrefs)

        val authEvent: AuthEvent = AuthEventParser().parse(intent)
        val destinationIntent: Intent = resolveDestinationIntent(authEvent)

        Logger.debug("launchDelegate destinationIntent: $destinationIntent")

        ActivityStarter.start(this, destinationIntent)
        // Finishing removes this activity, so navigating back from the destination does not return
        // to it.
        finish()
    }

    /**
     * Every path returns an Intent, and failures fall back to a login intent rather than throwing.
     */
    fun resolveDestinationIntent(authEvent: AuthEvent): Intent {
        Logger.debug("routeToApp - $authEvent")

        val user = userPrefs.getUser()

        // Users without an API key go through login, registration or SSO flows
        if (!user.hasApiKey()) {

            // Read before the when, but only used when the event matches none of the specific
            // cases.
            val showFirstTimeOnboarding = userPrefs.isFirstTimeUser()
            val registrationNavigator = RegistrationNavigator(this, userPrefs)

            // Each specific auth event wins over stored registration state. Any other event falls
            // through to the else branch.
            return when (authEvent) {
                is AuthEvent.EmailAccountVerification -> LoginActivity.createVerificationIntent(this, authEvent)

                is AuthEvent.SSOLogin -> {
                    lifecycleHelper.trackInteraction(EventLogger.AppInteractionEvent.SSOLoginSuccess)

                    LoginActivity.createSsoIntent(this, authEvent)
                }

                is AuthEvent.SSOLoginError -> {
                    Logger.error("Received SSOLoginError $authEvent")
                    AppLogger.logError("Received SSOLoginError $authEvent")

                    SSOWebViewActivity.createIntent(this, authEvent)
                }

                is AuthEvent.SSORegistration -> {
                    lifecycleHelper.trackInteraction(EventLogger.AppInteractionEvent.SSORegistrationSuccess)

                    SSOWebViewActivity.createIntent(this, authEvent)
                }

                is AuthEvent.SSORegistrationError -> {
                    Logger.error("Received SSORegistrationError - $authEvent")
                    AppLogger.logError("Received SSORegistrationError - $authEvent")

                    SSOWebViewActivity.createIntent(this, authEvent)
                }

                is AuthEvent.SSOServerError -> {
                    Logger.error("Received SSOServerError - $authEvent")
                    AppLogger.logError("Received SSOServerError - $authEvent")

                    var ssoErrorInteractionContext: AnalyticsEvent = AnalyticsEvent()
                    // The return value of put is reassigned, so the message is kept whether put
                    // mutates or returns a new object.
                    ssoErrorInteractionContext = ssoErrorInteractionContext.put("message", authEvent.message)

                    lifecycleHelper.trackInteractionWith(EventLogger.AppInteractionEvent.SSOError, ssoErrorInteractionContext)

                    SSOWebViewActivity.createIntent(this, authEvent)
                }

                else -> {
                    // A pending registration takes priority over first-time onboarding. A
                    // first-time user with a pending registration resumes that registration
                    // instead of seeing RegisterActivity.
                    if (registrationNavigator.hasPendingRegistration) {
                        try {
                            // Reading resumeIntent can throw NullPointerException when the stored
                            // registering user is unusable, which sends control to the recovery
                            // below.
                            registrationNavigator.resumeIntent
                        } catch (e: NullPointerException) {
                            lateinit var jsonString: String
                            try {
                                // If wrap returns null, the !! turns it into a
                                // NullPointerException, and the inner catch substitutes a
                                // placeholder string for the log.
                                val json: Any = JSONObject.wrap(userPrefs.getRegisteringUser())!!
                                jsonString = json.toString()
                            } catch (e: NullPointerException) {
                                jsonString = "Failed to obtain User JSON string due to NullPointerException"
                            }

                            AppLogger.logErrorWithThrowable(
                                e,
                                "LaunchDelegateActivity - invalid RegistrationFlow User when attempting to resume " +
                                        "registration", mapOf("registering_user" to jsonString)
                            )

                            // All stored preferences are wiped before falling back to
                            // existing-user login.
                            userPrefs.clearAllPreferences()
                            LoginActivity.createExistingUserIntent(this)
                        }
                    } else if (showFirstTimeOnboarding) {
                        RegisterActivity.createIntent(this)
                    } else {
                        LoginActivity.createExistingUserIntent(this)
                    }
                }
            }
        } else {
            val loginRedirectionUrl = user.getCompany().loginRedirectionUrl

            // The migration check comes first, so a user with a non-blank redirection URL goes to
            // migration even if not vetted.
            return if (!loginRedirectionUrl.isNullOrBlank()) {
                MigrationActivity.createIntent(this)
            } else if (user.isVetted()) {
                MainActivity.createIntent(this, 0)
            } else {
                HoldingActivity.createIntent(this)
            }
        }
    }

}
