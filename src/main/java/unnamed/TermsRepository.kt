package unnamed

import io.reactivex.Single

/**
 * Provides the terms.
 */
class TermsRepository(val termsService: AgreementApi) {

    /**
     * Fetches the terms.
     */
    fun fetchTerms(): Single<AgreementItem> {
        // The service's result is returned as is, with no mapping.
        return termsService.fetchAgreements()
    }

    companion object {

        /**
         * Returns an instance to use.
         */
        fun create(): TermsRepository {
            // The service comes from the global ServiceLocator. The constructor takes any
            // AgreementApi.
            val termsService = ServiceLocator.instance.locator().get(AgreementApi::class.java)
            return TermsRepository(termsService)
        }

        fun instance() = create()
    }
}
