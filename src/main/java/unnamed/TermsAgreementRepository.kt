package unnamed

import io.reactivex.Single
import okhttp3.ResponseBody

/**
 * Provides the terms agreement text.
 *
 * @property termsAgreementService The Terms Agreement service.
 * @property locale The language to request.
 */
class TermsAgreementRepository(
    val termsAgreementService: LegalDocumentsApi,
    val locale: String
) {

    /**
     * Fetches the terms text.
     */
    fun fetchTermsText(): Single<String> {
        // The response body is mapped to a String before it reaches callers.
        return termsAgreementService.getPrivacyPolicy(locale).map(ResponseBodyToString)
    }

    //region Helpers

    /**
     * Converts the response body to a String.
     */
    object ResponseBodyToString : (ResponseBody) -> String {
        override fun invoke(responseBody: ResponseBody): String {
            // All of the body's bytes are decoded at once using Encodings.charset.
            return String(responseBody.bytes(), Encodings.charset)
        }
    }

    //endregion

    companion object {

        /**
         * Returns an instance to use.
         */
        fun create(): TermsAgreementRepository {
            val termsAgreementService = ServiceLocator.instance.locator().get(LegalDocumentsApi::class.java)
            // This throws NullPointerException when DeviceInfo.locale() returns null.
            val locale = DeviceInfo.locale()!!
            return TermsAgreementRepository(
                termsAgreementService = termsAgreementService,
                locale = locale
            )
        }
    }
}
