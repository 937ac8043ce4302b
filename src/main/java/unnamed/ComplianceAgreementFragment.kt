/*
 * Puts the compliance agreement in the shared terms screen and leaves the work to
 * ComplianceAgreementPresenter: the fragment forwards lifecycle steps and taps to it and draws
 * what it reports. The presenter is made in onCreate, and the status is loaded in onViewCreated
 * and again on retry. An agree tap is logged and passed on. Both completion callbacks reset
 * navigation to onboarding.
 */
package unnamed

import android.os.Bundle
import android.view.View
import com.elmemex.NavigationRouter

/**
 * The company's compliance agreement, shown by [ComplianceAgreementPresenter]; once it is accepted
 * (or found accepted already) the company policy no longer blocks, and the gates move on.
 */
class ComplianceAgreementFragment : TermsDocumentFragment(), ComplianceAgreementPresenter.ComplianceAgreementView {

    private lateinit var presenter: ComplianceAgreementPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before onViewCreated uses the lateinit presenter; it shares the fragment's
        // disposables and its required-acceptance argument.
        presenter = ComplianceAgreementPresenter(
            termsMustBeAccepted,
            disposables,
            UserStatusRepository.create(),
            RetrieveComplianceAgreementOperation.create(),
            AcceptComplianceAgreementOperation.create(),
            this
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.loadComplianceStatus()
    }

    override fun onResume() {
        super.onResume()
        analytics.trackPageView(EventLogger.PageViewEvent.ComplianceAgreement)
    }

    override fun getToolbarTitle(): String? = LocalizedStrings.getCompanyTerms()

    override fun onAgree() {
        analytics.trackInteraction(EventLogger.AppInteractionEvent.ComplianceAgreementAccept)
        presenter.acceptAgreement()
    }

    override fun onRetry() = presenter.loadComplianceStatus()

    override fun onAgreementCompleted() = moveOn(NavigationRouter.resetToOnboarding())

    /** Nothing is left to accept. */
    override fun onAgreementRequired() = moveOn(NavigationRouter.resetToOnboarding())

    /**
     * Shown inside the terms view, while failures go to the base class's showFailure instead. Each
     * call to termsView is skipped while it is null.
     */
    override fun onError(throwable: Throwable) {
        termsView?.showError(throwable)
    }

    override fun onFailure(throwable: Throwable) = showFailure(throwable)

    override fun onLoadingStarted() {
        termsView?.showLoading()
    }

    override fun showComplianceStatus(agreementViewModel: ComplianceAgreementViewable) {
        termsView?.showViewable(agreementViewModel)
    }

    companion object {
        fun newInstance(termsMustBeAccepted: Boolean): ComplianceAgreementFragment =
            ComplianceAgreementFragment().withArgs(termsMustBeAccepted)
    }
}
