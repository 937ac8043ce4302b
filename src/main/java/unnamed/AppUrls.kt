package unnamed

import android.net.Uri

object AppUrls {

    /** Builds a url from the given params */
    fun buildUrl(
        baseUrl: String = getSsoWebAuthUrl(),
        languageCode: String = DeviceInfo.getLocale(),
        deviceType: String = DeviceInfo.getType(),
        timeZoneName: String = DeviceInfo.getTimeZoneName(),
        companyCode: String? = null,
        referredByCode: String? = null
    ): String {
        // Defaults are evaluated on every call, and the three device parameters are always
        // appended, even when empty.
        val uri = Uri.parse("$baseUrl").buildUpon()
            .appendQueryParameter("language_code", languageCode)
            .appendQueryParameter("device_type", deviceType)
            .appendQueryParameter("time_zone_name", timeZoneName)

        // A null or blank code is skipped, so companyCode = " " adds no company_code parameter.
        companyCode?.let { code ->
            if (!code.isBlank()) {
                uri.appendQueryParameter("company_code", code)
            }
        }

        referredByCode?.let { referredByCode ->
            if (!referredByCode.isBlank()) {
                uri.appendQueryParameter("referred_by_code", referredByCode)
            }
        }

        // Uri.Builder encodes the values, so a space or '&' in a code stays inside its own
        // parameter.
        return uri.build().toString()
    }

    /** Returns the referral base url */
    @JvmStatic
    fun getReferralBaseUrl(): String {
        return "https://referral.app.example"
    }

    /** Returns the firebase base url */
    fun getFirebaseBaseUrl(): String {
        return "https://app-production.firebaseio.example/app-chat/"
    }

    /** Returns the api v1 endpoint */
    @JvmStatic
    fun getApiBaseUrl(): String {
        return "${AppUrls.getWebsiteBaseUrl()}api/v1/"
    }

    /** Returns the main website url */
    @JvmStatic
    fun getWebsiteBaseUrl(): String {
        return "https://app.example/"
    }

    /** Returns the sso web auth endpoint */
    @JvmStatic
    fun getSsoWebAuthUrl(): String {
        return "${AppUrls.getWebsiteBaseUrl()}sso/webauth"
    }
}
