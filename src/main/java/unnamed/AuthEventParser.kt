package unnamed

import android.content.Intent
import android.net.Uri

/**
 * Reads the sampleapp:// link an intent opens (DeeplinkType) into an AuthEvent: the e-mail
 * verification link and the results the single sign-on page hands back. A link without the values
 * its kind needs becomes that kind's error event; any other intent is an UnhandledDeeplink.
 */
class AuthEventParser {

    fun parse(intent: Intent?): AuthEvent {
        val uri = intent?.data ?: return AuthEvent.UnhandledDeeplink(intent = intent)

        return when (DeeplinkType.resolve(uri)) {
            DeeplinkType.EMAIL_ACCOUNT_VERIFICATION -> {
                val id = uri.param(PARAM_ID)
                val verificationKey = uri.param(PARAM_VERIFICATION_KEY)
                if (id != null && verificationKey != null) {
                    AuthEvent.EmailAccountVerification(id, verificationKey)
                } else {
                    AuthEvent.EmailAccountVerificationError(id, verificationKey)
                }
            }

            DeeplinkType.SSO_LOGIN -> uri.param(PARAM_SSO_TOKEN)
                ?.let { AuthEvent.SSOLogin(it) }
                ?: AuthEvent.SSOLoginError.createMissingTokenError()

            DeeplinkType.SSO_REGISTRATION -> {
                val apiKey = uri.param(PARAM_API_KEY)
                val ssoToken = uri.param(PARAM_SSO_TOKEN)
                val userId = uri.param(PARAM_USER_ID)
                when {
                    apiKey == null -> AuthEvent.SSORegistrationError.createMissingApiKeyError()
                    ssoToken == null -> AuthEvent.SSORegistrationError.createMissingTokenError()
                    userId == null -> AuthEvent.SSORegistrationError.createMissingUserIdError()
                    else -> AuthEvent.SSORegistration(apiKey, ssoToken, userId)
                }
            }

            DeeplinkType.SSO_SERVER_ERROR -> AuthEvent.SSOServerError(uri.param(PARAM_MESSAGE))

            DeeplinkType.UNKNOWN -> AuthEvent.UnhandledDeeplink(uri, intent)
        }
    }

    /** A blank value counts as missing. */
    private fun Uri.param(name: String): String? = getQueryParameter(name)?.takeIf { it.isNotBlank() }

    companion object {
        const val PARAM_ID = "id"
        const val PARAM_VERIFICATION_KEY = "verification_key"
        const val PARAM_SSO_TOKEN = "sso_token"
        const val PARAM_API_KEY = "api_key"
        const val PARAM_USER_ID = "user_id"
        const val PARAM_MESSAGE = "message"
    }
}
