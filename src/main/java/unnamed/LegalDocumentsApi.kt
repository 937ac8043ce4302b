package unnamed

import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Http get requests for the legal documents operations.
 */
interface LegalDocumentsApi {
    /**
     * Retrieves the agreements document.
     */
    @GET("agreements")
    fun getAgreements(@Query("language_code") language: String): n44<nm3>

    /**
     * Retrieves the privacy policy document.
     */
    @GET("privacy_policy")
    fun getPrivacyPolicy(@Query("language_code") language: String): n44<nm3>

    /**
     * Retrieves the terms of use document.
     */
    @GET("terms_of_use")
    fun getTermsOfUse(@Query("language_code") language: String): n44<nm3>
}
