/*
 * Shows one document chosen by the TermsType argument: the terms of use, the privacy policy, or,
 * for any other type, the agreements fetched for the device locale. The document is loaded when
 * the view is created and again on retry, and it is wrapped in a TermsViewModel that carries the
 * must-accept flag and the agreement prompt. Agreeing first fetches the current policy, then runs
 * the company policy fetch for that policy's version. Only after both complete does navigation
 * reset to the login state; a failure in either step goes to showFailure.
 */
package unnamed

import com.elmemex.NavigationRouter
import io.reactivex.Single

/**
 * The terms of use, the privacy policy, or both (the agreements document). Accepting them accepts
 * the current policy version, which lifts the company policy's restriction.
 */
class TermsFragment : TermsDocumentFragment() {

    /**
     * The cast needs a TermsType under TERMS_TYPE_KEY, which only newInstance puts there. Without
     * it the call throws.
     */
    private val termsType: TermsType get() = requireArguments().getSerializable(TERMS_TYPE_KEY) as TermsType

    override fun onViewCreated(view: android.view.View, savedInstanceState: android.os.Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        load()
    }

    override fun onResume() {
        super.onResume()
        // Anything other than terms of use or privacy policy is tracked as the terms-of-service
        // page.
        analytics.trackPageView(when (termsType) {
            TermsType.TERMS_OF_USE -> EventLogger.PageViewEvent.TermsOfUse
            TermsType.PRIVACY_POLICY -> EventLogger.PageViewEvent.PrivacyPolicy
            else -> EventLogger.PageViewEvent.TermsOfService
        })
    }

    override fun getToolbarTitle(): String? =
        if (termsType == TermsType.PRIVACY_POLICY) LocalizedStrings.getPrivacyRegisterTermsLink() else LocalizedStrings.getTermsRegisterTermsLink()

    override fun onAgree() {
        analytics.trackInteraction(EventLogger.AppInteractionEvent.TermsAgree)
        val policyService = ServiceLocator.getInstance().getService(PolicyApi::class.java)
        // firstOrError keeps one policy and fails when the stream ends empty. ignoreElements then
        // keeps only the completion or the error of the company fetch.
        accept(policyService.getPolicy().firstOrError()
            .flatMapCompletable { policy -> CompanyPolicyFetcher.create(policy.version).fetchPolicy().ignoreElements() }) {
            NavigationRouter.resetToLoginState()
        }
    }

    override fun onRetry() = load()

    private fun load() =
        show(loadDocument().map { html -> TermsViewModel(html, termsMustBeAccepted, LocalizedStrings.getTermsAgreementPrompt()) })

    private fun loadDocument(): Single<String> = when (termsType) {
        TermsType.TERMS_OF_USE -> TermsAgreementRepository2.create().fetchTerms()
        TermsType.PRIVACY_POLICY -> TermsAgreementRepository.create().fetchTermsText()
        else -> ServiceLocator.getInstance().getService(LegalDocumentsApi::class.java)
            .getAgreements(DeviceInfo.getLocale())
            .map(TermsAgreementRepository.ResponseBodyToString)
    }

    companion object {
        private const val TERMS_TYPE_KEY = "TERMS_TYPE"

        fun newInstance(termsType: TermsType, termsMustBeAccepted: Boolean): TermsFragment =
            TermsFragment().withArgs(termsMustBeAccepted, TERMS_TYPE_KEY to termsType)
    }
}
