/*
 * Shows the list of accepted invites. It builds an AcceptedInvitesPresenter for the stored
 * company, creates a ReferAcceptedInvitesView, and serves as both the view's refresh observer and
 * the presenter's output. Invites are fetched on every resume and on each pull-to-refresh.
 * Loading, items and errors are passed to the view's setLoading, setItems and handleError, and an
 * error is logged instead when the view is missing or of another type.
 */
package com.elmemex.refer.invites

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.elmemex.common.fragment.ToolbarFragment
import unnamed.Analytics.PageViewEvent
import unnamed.LocalizedStrings
import unnamed.Logger
import unnamed.RetrieveReferralOperation
import unnamed.UserPreferences
import unnamed.ViewItem
import unnamed.hideKeyboardAndClearFocus

class ReferAcceptedInvitesFragment : ToolbarFragment(), AcceptedInvitesPresenter.AcceptedInvitesView,
                                     ReferAcceptedInvitesView.Observer
{
    override fun getToolbarTitle(): String = LocalizedStrings.getReferAcceptedInvites()

    // PROPERTY
    private lateinit var dataManager: AcceptedInvitesPresenter

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        // Initialize properties
        val userPreferences = UserPreferences(requireContext())
        // The company id becomes the presenter's listId, which is stamped on every row it builds;
        // the presenter shares this fragment's disposables.
        dataManager = AcceptedInvitesPresenter(userPreferences.user.company.id.toInt(), RetrieveReferralOperation.create(), disposables,
                                               this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        val view = ReferAcceptedInvitesView(inflater.context)
        view.observer = this
        return view
    }

    // The view is null before onCreateView and after onDestroyView, so late results are only
    // logged.
    override fun onError(throwable: Throwable)
    {
        (view as? ReferAcceptedInvitesView)?.let {
            it.handleError(throwable)
        } ?: Logger.error("Could not access view: $view of type ${ReferAcceptedInvitesView::class.java.name}")
    }

    override fun onItemsLoaded(rowItems: List<ViewItem>)
    {
        (view as? ReferAcceptedInvitesView)?.let {
            it.setItems(rowItems)
        } ?: Logger.error("Could not access view: $view of type ${ReferAcceptedInvitesView::class.java.name}")
    }

    // A pull-to-refresh gesture triggers a new fetch, in addition to the one made on resume.
    override fun onRefresh()
    {
        dataManager.fetchInvites()
    }

    override fun onResume()
    {
        super.onResume()
        hideKeyboardAndClearFocus(view)

        eventLogger.trackPageView(PageViewEvent.ReferAcceptedInvites)
        // Fetching here instead of in onCreate reloads the list each time the screen returns to
        // the foreground.
        dataManager.fetchInvites()
    }

    override fun showLoading()
    {
        (view as? ReferAcceptedInvitesView)?.let {
            it.setLoading()
        } ?: Logger.error("Could not access view: $view of type ${ReferAcceptedInvitesView::class.java.name}")
    }
}
