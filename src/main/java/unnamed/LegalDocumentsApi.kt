package unnamed

import retrofit2.http.GET
import retrofit2.http.Query
import io.reactivex.Single
import okhttp3.ResponseBody

/**
 * Http get requests for the legal documents operations.
 */
interface LegalDocumentsApi {
    /**
     * Retrieves the agreements document.
     */
    @GET("agreements")
    fun getAgreements(@Query("language_code") language: String): Single<ResponseBody>

    /**
     * Retrieves the privacy policy document.
     */
    @GET("privacy_policy")
    fun getPrivacyPolicy(@Query("language_code") language: String): Single<ResponseBody>

    /**
     * Retrieves the terms of use document.
     */
    @GET("terms_of_use")
    fun getTermsOfUse(@Query("language_code") locale: String): Single<ResponseBody>
}
