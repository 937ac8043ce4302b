/*
 * Hosts the broadcast group selection screen and joins a BroadcastMessageGroupsPresenter to a
 * BroadcastMessageGroupSelectionView, with this activity as the observer of both. User actions
 * from the view (search, group taps, load more, pull to refresh) go to the presenter. Each
 * GroupSelectionState2 the presenter publishes is passed straight back into the view. The two
 * buttons open the compose screen, either for all groups or for the selected group ids. Both
 * launches carry an up intent to the activity feed.
 */
package com.elmemex.broadcastmessage.groups

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.FrameLayout
import com.elmemex.DialogDisplayManager
import com.elmemex.R
import com.elmemex.activityfeed.ActivityFeedActivity
import com.elmemex.base.GgmActionBarActivity
import com.elmemex.broadcastmessage.compose.BroadcastMessageComposeActivity
import unnamed.Analytics
import unnamed.BroadcastGroupItem
import unnamed.BroadcastMessageRepository
import unnamed.DialogFactory
import unnamed.EventParams
import unnamed.GroupSelectionState2
import unnamed.Logger
import unnamed.ResourceStrings
import unnamed.UserPreferences

/**
 * An activity host for the group selection list.
 */
class BroadcastMessageGroupSelectionActivity : GgmActionBarActivity(),
    BroadcastMessageGroupSelectionView.Observer, BroadcastMessageGroupsPresenter.Observer {
    companion object {
        fun createIntent(context: Context): Intent =
            Intent(context, BroadcastMessageGroupSelectionActivity::class.java)

        /** The activity feed's name for [createIntent]. */
        fun newIntent(context: Context): Intent = createIntent(context)
    }

    /**
     * Assigned only in onCreate, after the user check, so both lateinit fields stay unset if the
     * activity finishes early.
     */
    private lateinit var dataManager: BroadcastMessageGroupsPresenter
    private lateinit var groupSelectionView: BroadcastMessageGroupSelectionView

    // <editor-fold desc="LIFEYCLE">
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.standard_toolbar_container_activity)

        // Without a current user the activity finishes before the presenter or view is built or
        // any load is started.
        val currentUserId = UserPreferences(this).currentUserId
        if (currentUserId == null) {
            finish()
            return
        }

        // Dependencies
        dataManager =
            BroadcastMessageGroupsPresenter(
                activityCompositeDisposable,
                BroadcastMessageRepository.getInstance(),
                observer = this
            )
        groupSelectionView = BroadcastMessageGroupSelectionView(this).also {
            it.observer = this
            // The lambda reads dataManager only when a refresh happens, so it is already assigned
            // by then. A refresh restarts loading from scratch, and the result arrives through
            // onViewModelUpdated.
            it.setPullToRefreshListener { dataManager.reset() }
        }

        // UI
        val containerViewGroup = findViewById<FrameLayout>(R.id.controller_container)
        containerViewGroup.addView(groupSelectionView)

        // The first load starts after the view is attached, so the first published state always
        // has a view to render into.
        dataManager.reset()
    }

    override fun onResume() {
        super.onResume()
        lifecycleHelper.trackPageView(Analytics.ScreenName.BroadcastMessageGroups)
    }

    override fun onStart() {
        super.onStart()
        setActionBarTitle(ResourceStrings.broadcastMessageComposeNavTitle)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Navigate back from the toolbar's home button
        if (item.itemId == android.R.id.home) {
            // The toolbar home button goes through the back dispatcher, so it behaves exactly like
            // system back.
            onBackPressedDispatcher.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
    // </editor-fold>

    // <editor-fold desc="OBSERVER">
    // BroadcastMessageGroupSelectionView.Observer
    override fun onSearchQuery(query: String?) {
        dataManager.search(query)
    }

    override fun onSendToAllClick() {
        // Stops a second compose screen being launched from an activity that is already closing.
        if (isFinishing) {
            return
        }

        Logger.debug("onClickSendToAll")
        lifecycleHelper.trackInteraction(Analytics.EventName.BroadcastGroupSendToAll)

        // The compose activity gets this intent so that its up navigation lands on the activity
        // feed.
        val upIntent = ActivityFeedActivity.createIntent(this)
        // Clear all activities on the stack above the ActivityFeedActivity
        upIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP

        val activityIntent =
            BroadcastMessageComposeActivity.intentFactory.createSendToAllIntent(this, upIntent)

        startActivity(activityIntent)
    }

    override fun onNextClick() {
        val selectedGroupIds = dataManager.getSelectedGroupIds()
        // The view already disables Next while nothing is selected, but an empty selection also
        // returns here before tracking or navigating.
        if (isFinishing || selectedGroupIds.isEmpty()) {
            return
        }

        // The analytics event records the chosen ids and marks that this is not an all-groups
        // send.
        val params = EventParams().putSet("group_ids", selectedGroupIds)
            .putBoolean("all_groups", false)
        lifecycleHelper.trackInteractionWith(Analytics.EventName.BroadcastGroupNext, params)
        Logger.debug("onClickNext - selectedGroupIds: $selectedGroupIds")

        val upIntent = ActivityFeedActivity.createIntent(this)
        // Clear all activities on the stack above the ActivityFeedActivity
        upIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP

        val activityIntent =
            BroadcastMessageComposeActivity.intentFactory.createSelectedGroupsIntent(
                this,
                selectedGroupIds,
                upIntent
            )

        startActivity(activityIntent)
    }

    override fun onGroupClick(group: BroadcastGroupItem) {
        Logger.debug("onClickGroup: $group")
        dataManager.toggleGroup(group)
    }

    override fun onLoadMore() {
        dataManager.loadMore()
    }

    // BroadcastMessageGroupsPresenter.Observer
    override fun onViewModelUpdated(viewModel: GroupSelectionState2) {
        // Every presenter update replaces the view's rows and the Next button state as a whole.
        groupSelectionView.accept(viewModel)
    }

    override fun showError(error: Throwable) {
        // Errors that arrive while finishing are dropped; other errors get a dialog tied to the
        // lifecycle.
        if (isFinishing) {
            return
        }
        val dialog = DialogFactory.createErrorDialog(this, error)
        DialogDisplayManager.showDialogWithLifecycle(dialog)
    }
    // </editor-fold>
}
