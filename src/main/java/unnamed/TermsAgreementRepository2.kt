/*
 * Fetches the terms-of-use text for a fixed locale from LegalDocumentsApi and maps the response
 * body to a String.
 */
package unnamed

import io.reactivex.Single
import okhttp3.ResponseBody

class TermsAgreementRepository2(
    private val termsAgreementService: LegalDocumentsApi,
    private val locale: String
) {

    fun fetchTerms(): Single<String> {
        return termsAgreementService.getTermsOfUse(locale = locale)
                .map(ResponseBodyToStringMapper)
    }

    /**
     * Decodes the bytes from value.bytes() as UTF-8.
     */
    private object ResponseBodyToStringMapper : (ResponseBody) -> String {
        /**
         * bytes() reads the whole body into memory before decoding.
         */
        override fun invoke(value: ResponseBody) = value.bytes().toString(Charsets.UTF_8)
    }

    companion object Factory {
        fun create(): TermsAgreementRepository2 {
            val service = ServiceLocator.registry()
                    .get(LegalDocumentsApi::class.java)

            return TermsAgreementRepository2(
                    termsAgreementService = service,
                    locale = DeviceInfo.getLocale()!!
            )
        }
    }
}
