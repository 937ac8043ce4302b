/*
 * Shows the company terms in the shared terms screen. It loads them when the view is made and on
 * retry. On agreement it logs the tap, accepts, and resets to the main menu.
 */
package unnamed

import android.os.Bundle
import android.view.View
import com.elmemex.NavigationRouter

/** The company's agreement (GET agreement); accepting it (POST agreement) moves on through the gates. */
class CompanyTermsFragment : TermsDocumentFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        load()
    }

    override fun onResume() {
        super.onResume()
        // Logged at every resume, not only the first time the screen shows.
        analytics.trackPageView(EventLogger.PageViewEvent.CompanyTermsOfService)
    }

    override fun getToolbarTitle(): String? = LocalizedStrings.getCompanyTerms()

    override fun onAgree() {
        analytics.trackInteraction(EventLogger.AppInteractionEvent.TermsAgree)
        accept(TermsRepository2.create().getTerms()) { NavigationRouter.resetToMainMenu() }
    }

    override fun onRetry() = load()

    /**
     * A null body becomes an empty text; whether agreeing is required comes from the fragment's
     * argument.
     */
    private fun load() = show(TermsRepository.create().fetchTerms().map { agreement ->
        TermsViewModel(agreement.body.orEmpty(), termsMustBeAccepted, LocalizedStrings.getTermsCompanyAgreementPrompt())
    })

    companion object {
        fun newInstance(termsMustBeAccepted: Boolean): CompanyTermsFragment = CompanyTermsFragment().withArgs(termsMustBeAccepted)
    }
}
