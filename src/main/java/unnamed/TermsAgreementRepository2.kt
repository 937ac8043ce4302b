package unnamed

class TermsAgreementRepository2(
    private val termsAgreementService: LegalDocumentsApi,
    private val locale: String
) {

    fun fetchTerms(): n44<String> {
        return termsAgreementService.getTermsOfUse(locale = locale)
                .s(ResponseBodyToStringMapper)
    }

    /**
     * Decodes the bytes from value.g() using xt.b.
     */
    private object ResponseBodyToStringMapper : (nm3) -> String {
        override fun invoke(value: nm3) = value.g().toString(xt.b)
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
