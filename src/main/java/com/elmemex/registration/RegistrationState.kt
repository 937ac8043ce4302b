/*
 * Models each registration step as a sealed state that builds the intent for its screen. The three
 * earlier steps also compute the following step from the session: InitialAccountCreation, then
 * EmployeeID if required, then ULR if required, then a final SSOLogin or RegisterSuccess chosen by
 * session type. The final states narrow the session type, so their intents can use the SSO token
 * or the account session. RegistrationNavigator calls getNextState, persists the result and then
 * calls buildIntent on it.
 */
package com.elmemex.registration

import android.content.Context
import android.content.Intent
import com.elmemex.registration.employeeid.RegisterEmployeeIdActivity
import com.elmemex.registration.login.LoginActivity
import com.elmemex.registration.register.RegisterActivity
import com.elmemex.registration.success.RegisterSuccessActivity
import unnamed.AccountRegistrationSession
import unnamed.RegistrationSession
import unnamed.SsoRegistrationSession

sealed class RegistrationState {
    abstract fun buildIntent(context: Context) : Intent

    abstract val session: RegistrationSession

    data class InitialAccountCreation(override val session: RegistrationSession) : RegistrationState() {
        override fun buildIntent(context: Context) : Intent {
            // The session is not passed on; the register screen always starts fresh.
            return RegisterActivity.createIntent(context)
        }

        fun getNextState() : RegistrationState {
            // Order matters: a session needing both an employee id and ULR goes to EmployeeID
            // first, and EmployeeID.getNextState then leads on to ULR.
            return when {
                (session.requiresEmployeeId()) -> EmployeeID(session)
                (session.requiresUlr()) -> ULR(session)
                (session is SsoRegistrationSession) -> SSOLogin(session)
                (session is AccountRegistrationSession) -> RegisterSuccess(session)
                else -> throw IllegalArgumentException("session state is not supported: $session")
            }
        }
    }

    data class EmployeeID(override val session: RegistrationSession) : RegistrationState() {
        override fun buildIntent(context: Context) : Intent {
            return RegisterEmployeeIdActivity.createIntent(context, session)
        }

        fun getNextState() : RegistrationState {
            return when {
                (session.requiresUlr()) -> ULR(session)
                (session is SsoRegistrationSession) -> SSOLogin(session)
                (session is AccountRegistrationSession) -> RegisterSuccess(session)
                else -> throw IllegalArgumentException("session state is not supported: $session")
            }
        }
    }

    data class ULR(override val session: RegistrationSession) : RegistrationState() {
        override fun buildIntent(context: Context) : Intent {
            return RegisterWelcomeActivity.createIntent(context, session)
        }

        fun getNextState() : RegistrationState {
            // This when has no else yet returns a value, so it compiles only if these two types
            // cover every RegistrationSession. ULR does not recheck the employee id or ULR
            // requirements.
            return when (session) {
                is SsoRegistrationSession     -> SSOLogin(session)
                is AccountRegistrationSession -> RegisterSuccess(session)
            }
        }
    }

    data class SSOLogin(override val session: SsoRegistrationSession) : RegistrationState() {
        override fun buildIntent(context: Context) : Intent {
            // The login screen receives only the SSO id token, not the whole session.
            return LoginActivity.Factory.createIntent(context, session.ssoIdToken)
        }
    }

    data class RegisterSuccess(override val session: AccountRegistrationSession) : RegistrationState() {
        override fun buildIntent(context: Context) : Intent {
            // This is the final step; it has no getNextState.
            return RegisterSuccessActivity.createIntent(context, session)
        }
    }
}
