/*
 * Classifies a URI by normalizing it and looking it up in a fixed table of deeplinks, with UNKNOWN
 * for anything unmatched.
 */
package unnamed

import android.net.Uri

enum class DeeplinkType {
    EMAIL_ACCOUNT_VERIFICATION,
    SSO_LOGIN,
    SSO_REGISTRATION,
    SSO_SERVER_ERROR,

    UNKNOWN;

    companion object {
        /**
         * Keys must be lowercase with no trailing slash, because lookups use the normalized form.
         */
        private val associatedDeeplink = mapOf(
            "sampleapp://x-callback-url/verify_login" to EMAIL_ACCOUNT_VERIFICATION,
            "sampleapp://sso/login_success" to SSO_LOGIN,
            "sampleapp://sso/registration_success" to SSO_REGISTRATION,
            "sampleapp://sso/error" to SSO_SERVER_ERROR,
        )

        fun resolve(uri : Uri): DeeplinkType {
            val requestUrl = normalizeUrl(uri)

            return associatedDeeplink.getOrDefault(requestUrl, UNKNOWN)
        }

        fun normalizeUrl(uri : Uri): String = Uri.Builder()
            .scheme(uri.scheme)
            .authority(uri.authority)
            .path(uri.path)
            .build()
            .toString()
            .lowercase()
            .trimEnd('/')

        /**
         * A null URI is never a deeplink.
         */
        fun isDeeplink(uri: Uri?): Boolean {
            if (uri == null) {
                return false
            }

            return resolve(uri) != UNKNOWN
        }

        fun isSupported(uri: Uri?): Boolean = isDeeplink(uri)
    }
}
