/*
 * Decides where registration goes next and records that step in UserPreferences so it can be
 * resumed. completeEmployeeId, completeUlr and registerAccount each wrap the session in a
 * RegistrationState, ask it for the next state, persist that state and return the intent for its
 * screen. persistState always stores the user id and user, but writes a step marker only for
 * non-SSO sessions. resumeIntent maps that marker back to a screen, so the marker strings written
 * in persistState and read in resumeIntent must stay identical.
 */
package com.elmemex.registration

import android.content.Context
import android.content.Intent
import com.elmemex.registration.employeeid.RegisterEmployeeIdActivity
import com.elmemex.registration.register.RegisterActivity
import com.elmemex.registration.success.RegisterSuccessActivity
import unnamed.AccountRegistrationSession
import unnamed.Logger
import unnamed.RegistrationSession
import unnamed.SsoRegistrationSession
import unnamed.StringUtils
import unnamed.User2
import unnamed.UserPreferences

/**
 * The navigation logic for the registration ui.
 *
 * Manages:
 *   - the current state and routes
 *   - persists the current user that is in progress of registration
 */
class RegistrationNavigator(val context: Context, val userPrefs: UserPreferences) {

    // --- Public Interface --- //

    val hasPendingRegistration: Boolean
        get()  {
            // A blank saved user id means no pending registration, whatever the in-progress flag
            // says.
            val userId = userPrefs.registeringUser.id

            return !StringUtils.isBlank(userId) &&
                    userPrefs.isRegistrationInProgress
        }

    val resumeIntent: Intent
        get()  {
            // Resume always builds an account session, which fits persistState never writing a
            // step marker for SSO sessions.
            val session = AccountRegistrationSession(userPrefs.registeringUser)

            // A missing or unrecognised marker matches no branch and falls through to a fresh
            // start.
            when (userPrefs.registrationInProgress) {
                "employeeCodeView"    -> return RegisterEmployeeIdActivity.createIntent(context, session)
                "groupSelectionView"  -> return RegisterWelcomeActivity.createIntent(context, session)
                "registerSuccessView" -> return RegisterSuccessActivity.createIntent(context, session)
            }

            // Stale progress is cleared so the fresh RegisterActivity run starts from a clean
            // state.
            userPrefs.clearRegistration()

            return RegisterActivity.createIntent(context)
        }

    fun completeEmployeeId(session: RegistrationSession) : Intent {
        val currentState = RegistrationState.EmployeeID(session)
        // EmployeeID moves to ULR when the session requires it, otherwise to SSOLogin or
        // RegisterSuccess by session type.
        val nextState = currentState.getNextState()

        Logger.log("completeEmployeeId - currentState: $currentState \n\n next state: $nextState")

        // Persisting before returning the intent means a restart resumes at the next screen even
        // if that intent is never started.
        persistState(nextState)

        return nextState.buildIntent(context)
    }

    fun saveRegisteringUser(user: User2) {
        // Cleared first so a step marker from earlier progress is not left pointing at a step for
        // the newly saved user.
        userPrefs.clearRegistration()
        userPrefs.saveRegisteringUser(user)
    }

    fun completeUlr(session: RegistrationSession) : Intent {
        // build the next state from the current session
        val currentState = RegistrationState.ULR(session)
        val nextState = currentState.getNextState()

        Logger.log("completeULR - currentState: $currentState \n\n next state: $nextState")
        persistState(nextState)

        return nextState.buildIntent(context)
    }

    /**
     * Public, and also called directly by updateEmailAccount with an already chosen state.
     */
    fun persistState(state: RegistrationState) {
        Logger.log("persisting registration user: $state")
        userPrefs.setCurrentUserId(state.session.userId)
        // The user itself is kept too: its API key serves the next steps' requests, and resume
        // reads it back.
        userPrefs.saveRegisteringUser(state.session.user)

        // SSO sessions keep the user but record no step, so resumeIntent can never route back into
        // an SSO step.
        if (state.session is SsoRegistrationSession) {
            Logger.log("registering with sso - skipping registration persistence for state: $state")
            return
        }

        // persist registration in progress
        Logger.log("persisting registration state: $state")
        // Covers every subclass of the sealed state; only the three resumable steps write a
        // marker.
        when (state) {
            is RegistrationState.EmployeeID      -> userPrefs.setRegistrationInProgress("employeeCodeView")
            is RegistrationState.ULR             -> userPrefs.setRegistrationInProgress("groupSelectionView")
            is RegistrationState.RegisterSuccess -> userPrefs.setRegistrationInProgress("registerSuccessView")

            is RegistrationState.InitialAccountCreation,
            is RegistrationState.SSOLogin        -> {
                // not terminal states; no need to persist
            }
        }
    }

    /**
     * A non-null ssoIdToken selects an SSO session; for example, a token with no employee id or
     * ULR requirement leads to SSOLogin and a LoginActivity intent carrying that token.
     */
    fun registerAccount(user: User2, ssoIdToken: String? = null) : Intent {
        userPrefs.isIntroNudgePendingAnswer = true
        userPrefs.isIntroNudgePendingPush = true
        userPrefs.isProfileSetupRequired = true
        userPrefs.clearRegistration()

        val session = if (ssoIdToken == null) {
            AccountRegistrationSession(user)
        }
        else {
            SsoRegistrationSession(
                user,
                ssoIdToken
            )
        }

        RegistrationState.InitialAccountCreation(
            session
        ).let {
            // The return inside let leaves registerAccount itself, since let is inline.
            val nextState = it.getNextState()
            Logger.log("registerAccount - current state: $it \n\n next state: $nextState")
            persistState(nextState)

            return nextState.buildIntent(context)
        }
    }

    /**
     * Jumps straight to the success step without computing a next state, and returns no intent, so
     * the caller handles navigation itself.
     */
    fun updateEmailAccount(session: AccountRegistrationSession) {
        val state = RegistrationState.RegisterSuccess(session)

        Logger.log("update email account - $state")
        persistState(state)
    }
}
