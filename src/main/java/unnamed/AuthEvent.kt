/*
 * Models authentication outcomes as a sealed set of Parcelable events: email account verification,
 * SSO login and registration, their errors, and a deep link given as a Uri or Intent. Being
 * sealed, a when over AuthEvent can cover every case without an else branch, and @Parcelize
 * generates the code that puts each event into a Bundle or Intent.
 */
package unnamed

import android.content.Intent
import android.net.Uri
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class AuthEvent : Parcelable {

    @Parcelize
    data class EmailAccountVerification(
            val id: String,
            val verificationKey: String
    ) : AuthEvent() {
        val accountId: String get() = id
    }

    @Parcelize
    data class EmailAccountVerificationError(
            val id: String?,
            val verificationKey: String?
    ) : AuthEvent()

    @Parcelize
    data class SSOLogin(
            val ssoToken: String
    ) : AuthEvent()

    @Parcelize
    data class SSORegistration(
            val apiKey: String,
            val ssoToken: String,
            val userId: String
    ) : AuthEvent()

    @Parcelize
    data class SSOServerError(
            private val rawMessage: String?
    ) : AuthEvent() {

        val message: String get() {
            // A null rawMessage falls back to LocalizedStrings.getSSOErrorUnknown(), looked up
            // again each time message is read.
            return rawMessage ?: LocalizedStrings.getSSOErrorUnknown()
        }
    }

    /**
     * Data class that represents the SSO error message.
     * It provides a factory to generate the specific error message for a given error.
     * */
    @Parcelize
    data class SSOLoginError(
        val message: String
    ) : AuthEvent() {

        /**
         * The factory method fills message from LocalizedStrings for a missing token.
         */
        companion object SSOLoginErrorFactory {

            fun createMissingTokenError() : SSOLoginError {
                return SSOLoginError(LocalizedStrings.getSSOErrorMissingToken())
            }
        }
    }

    /**
     * Data class that represents the SSO error message.
     * It provides a factory to generate the specific error message for a given error.
     * */
    @Parcelize
    data class SSORegistrationError(
        val message: String
    ) : AuthEvent() {

        companion object SSORegistrationErrorFactory {

            fun createMissingApiKeyError() : SSORegistrationError {
                return SSORegistrationError(LocalizedStrings.getSSOErrorMissingApiKey())
            }

            fun createMissingTokenError() : SSORegistrationError {
                return SSORegistrationError(LocalizedStrings.getSSOErrorMissingToken())
            }

            fun createMissingUserIdError() : SSORegistrationError {
                return SSORegistrationError(LocalizedStrings.getSSOErrorMissingUserId())
            }
        }
    }

    /**
     * Both fields default to null, so the Uri or the Intent may be given alone.
     */
    @Parcelize
    data class UnhandledDeeplink(
        val uri: Uri? = null,
        val intent: Intent? = null
    ) : AuthEvent()
}
