/*
 * Fetches the terms agreement through an AgreementApi created from the shared client, returning
 * the service's Completable as is.
 */
package unnamed

import io.reactivex.Completable

class TermsRepository2 constructor(private val termsService: AgreementApi) {

    companion object Factory {
        fun create(): TermsRepository2 {
            val termsService = ServiceLocator.getClient().create(AgreementApi::class.java)
            return TermsRepository2(termsService)
        }
    }

    fun getTerms(): Completable {
        return termsService.fetchAgreement()
    }
}
