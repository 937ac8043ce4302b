/*
 * Android fragment for the More screen: it loads user data from MoreRepository, lets
 * MoreDataManager turn it into rows, and shows them through a RowDelegateAdapter in a
 * RecyclerView. Lifecycle order matters: onAttach creates the preferences and disposable
 * container, onCreateView builds the data manager, adapter and menu provider, onStart creates
 * analytics and registers the badge receiver, and onResume logs the page view and loads data. Row
 * clicks from the delegate adapters come back through the listener interfaces and open other
 * activities, while a local broadcast of badge status toggles the bell menu item.
 */
package com.elmemex.more

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.elmemex.R
import com.elmemex.activityfeed.ActivityFeedActivity
import com.elmemex.common.recyclerview.footer.FooterAdapter
import com.elmemex.common.recyclerview.footer.FooterViewModel
import com.elmemex.more.info.PointsInfoActivity
import com.elmemex.more.points.MorePointsAdapter
import com.elmemex.more.points.MorePointsView
import com.elmemex.pin.cheers.GiveCheersActivity
import com.elmemex.pin.lifetimepoints.LifetimePointsActivity
import com.elmemex.profile.myprofile.MyProfileActivity
import com.elmemex.quicklinks.list.QuickLinksListActivity
import com.elmemex.refer.ReferActivity
import com.elmemex.scoreboard.ScoreboardActivity
import com.elmemex.scoreboard.selection.ScoreboardSelectionActivity
import com.elmemex.settings.SettingsActivity
import com.elmemex.taskmanagement.group.TaskGroupActivity
import com.elmemex.team.hierachy.HierarchyGroupActivity
import com.elmemex.web.AnalyticsWebViewerActivity
import unnamed.AnalyticsDashboardItem
import unnamed.AnalyticsEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import unnamed.BadgeBroadcaster
import unnamed.BadgeStatus
import unnamed.BaseListItem
import unnamed.CheersPromptItem
import io.reactivex.disposables.CompositeDisposable
import unnamed.EventLogger
import unnamed.Feature
import unnamed.HorizontalDividerAdapter
import unnamed.IconDrawables
import unnamed.IntentArgsReader
import unnamed.ListDividerDecoration
import unnamed.LocalizedStrings
import unnamed.Logger
import unnamed.MoreOptionAdapter
import unnamed.MoreRepository
import unnamed.MoreScoreboardItem
import unnamed.MyTeamOptionViewModel
import unnamed.PlayStoreIntents
import unnamed.ProfileHeaderAdapter
import unnamed.QuickLink
import unnamed.QuickLinksAdapter
import unnamed.QuickLinksOptionViewModel
import unnamed.RateMoreItem
import unnamed.ReactionType
import unnamed.ReferFriendItem
import unnamed.RowDelegateAdapter
import io.reactivex.schedulers.Schedulers
import unnamed.SettingsNavItem
import unnamed.StatusAdapter
import unnamed.TaskGroupOptionItem
import unnamed.ThemeColors
import unnamed.UserPointsStore
import unnamed.UserPreferences
import unnamed.UserUpdateNotifier
import unnamed.ViewItem
import unnamed.addDisposable
import unnamed.addMenuItemWithIcon
import unnamed.openWeblink
import io.reactivex.rxkotlin.subscribeBy

/**
 * Acts as the listener for the data manager and for every delegate adapter, so all clicks and row
 * updates come back to this class.
 */
class MoreFragment : Fragment(),
    MoreDataManager.MoreDataListener,
    MorePointsView.Observer,
    ProfileHeaderAdapter.Observer,
    MoreOptionAdapter.OnOptionClickListener,
    QuickLinksAdapter.QuickLinkClickListener,
    FooterAdapter.OnFooterClickListener {

    private lateinit var userPrefs: UserPreferences

    /**
     * Read once in onAttach and passed to the scoreboard screen when there is exactly one
     * scoreboard.
     */
    private lateinit var apiKey: String
    private lateinit var analytics: EventLogger

    private lateinit var compositeDisposable: CompositeDisposable

    private lateinit var moreDataManager: MoreDataManager
    /**
     * Every row the data manager builds is rendered by one of the delegates added in onCreateView.
     */
    private lateinit var nudgeRowDelegateAdapter: RowDelegateAdapter

    private lateinit var recyclerView: RecyclerView
    private lateinit var pullToRefreshView: SwipeRefreshLayout

    /**
     * Rendered by onPrepareMenu; changed only through setHasBadge, which refreshes the menu.
     */
    private var hasBadge: Boolean = false
    /**
     * Set from each successful load; stays null until then, so a scoreboard tap before the first
     * load does nothing.
     */
    private var scoreboard: Feature? = null

    /**
     * Registered in onStart and unregistered in onStop, so badge updates are handled only while
     * the fragment is started.
     */
    private val badgeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            intent.extras?.let { extras ->
                if (!intent.hasExtra("badge_status_key")) {
                    return
                }
                val badgeStatus =
                    IntentArgsReader.getParcelable(extras, "badge_status_key", BadgeStatus::class.java)
                        ?: return

                setHasBadge(badgeStatus.hasUnreadActivityFeed())
            }
        }
    }

    private inner class BellMenuProvider : MenuProvider {
        override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
            // No op.
        }

        override fun onPrepareMenu(menu: Menu) {
            // Clearing first means repeated prepares rebuild a single bell item instead of adding
            // duplicates.
            menu.clear()

            // The current hasBadge value is passed as showIt each time the menu is prepared.
            val menuItem = menu.addMenuItemWithIcon(
                IconDrawables.getBellIcon(),
                LocalizedStrings.getActivityFeedNavTitle(),
                showIt = hasBadge
            )
            menuItem.setOnMenuItemClickListener { element ->
                onBellItemClick(element)
            }

            super.onPrepareMenu(menu)
        }

        /**
         * Clicks are handled by the item's own listener set in onPrepareMenu, so this returns
         * false.
         */
        override fun onMenuItemSelected(menuItem: MenuItem): Boolean = false

        private fun onBellItemClick(item: MenuItem): Boolean {
            openActivityFeed()
            return true
        }

        override fun onMenuClosed(menu: Menu) {
            super.onMenuClosed(menu)
        }
    }

    private val menuProvider = BellMenuProvider()

    // MoreDataManager.MoreDataListener
    override fun onRowsChanged(rowItems: List<ViewItem>) {
        // Replaces the adapter's full item list with the freshly built rows.
        nudgeRowDelegateAdapter.setItems(rowItems)
    }

    // MorePointsView.Observer
    override fun onInfoClicked() {
        val activity = activity
        // The finishing check here and in the open methods below avoids starting screens from an
        // activity that is closing; a null activity also skips the call.
        if (activity?.isFinishing == false) {
            startActivity(PointsInfoActivity.createIntent(activity, ReactionType.All))
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        }
    }

    override fun onMoreClicked() {
        val activity = activity
        if (activity?.isFinishing == false) {
            // Without the achievement feature, the tap does nothing.
            if (userPrefs.hasAchievementFeature()) {
                startActivity(LifetimePointsActivity.createIntent(activity))
            }
        }
    }

    // ProfileHeaderAdapter.Observer
    override fun onProfileClicked() {
        val activity = activity
        if (activity?.isFinishing == false) {
            startActivity(MyProfileActivity.createIntent(activity))
        }
    }

    // MoreOptionAdapter.OnOptionClickListener
    override fun onViewModelClicked(viewModel: BaseListItem) {
        // Dispatches on the row type; row types not listed here do nothing when clicked.
        when (viewModel) {
            is MoreScoreboardItem -> openScoreboard()
            is MyTeamOptionViewModel -> openHierarchy()
            is ReferFriendItem -> openRefer()
            is RateMoreItem -> rateApp()
            is SettingsNavItem -> openSettings()
            is CheersPromptItem -> openGiveCheers()
            is TaskGroupOptionItem -> openTaskGroups()
            is AnalyticsDashboardItem -> { openAnalyticsDashboard(viewModel) }
        }
    }

    // QuickLinksAdapter.QuickLinkClickListener
    override fun onQuickLinkClick(viewModel: QuickLinksOptionViewModel) {
        val activity = activity
        val packageManager = activity?.packageManager
        // Opens the link only when the activity is present and not finishing, a package manager
        // exists, and the URL is not blank.
        if (activity != null &&
            activity.isFinishing.not() &&
            packageManager != null &&
            viewModel.url.isBlank().not()) {

            // The link id is logged before the browser opens.
            val eventParams = AnalyticsEvent()
                .putId("quick_link_id", viewModel.id)
            analytics.trackInteractionWith(EventLogger.AppInteractionEvent.OpenQuickLink, eventParams)

            activity.openWeblink(viewModel.url)
        }
    }

    // FooterAdapter.OnFooterClickListener
    override fun onFooterClick(type: FooterViewModel.FooterType) {
        when (type) {
            // The footer gets the full stored link list, including links beyond the display limit.
            FooterViewModel.FooterType.MORE_QUICK_LINKS -> openQuickLinks(moreDataManager.getQuickLinks())
            else -> {
                // No op.
            }
        }
    }

    // Fragment
    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Created here and disposed only in onDestroy; onPause only clears it, so it can be reused
        // after the next resume.
        this.compositeDisposable = CompositeDisposable()

        // Read the user prefs.
        this.userPrefs = UserPreferences(context)
        // Read once per attach; later user updates saved by loadData do not change this value.
        apiKey = this.userPrefs.user.apiKey
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate.
        val view: View = inflater.inflate(R.layout.more_fragment, container, false)

        view.setBackgroundColor(ThemeColors.backgroundColor)

        // Created with each new view, so rows stored from earlier data are lost until the next
        // load.
        this.moreDataManager = MoreDataManager(this)

        // Prepare the nudge adapter.
        val delegateAdapter = RowDelegateAdapter().apply {
            this.addDelegate(MorePointsAdapter(observer = this@MoreFragment))
            this.addDelegate(ProfileHeaderAdapter(observer = this@MoreFragment))
            this.addDelegate(QuickLinksAdapter(listener = this@MoreFragment))
            this.addDelegate(FooterAdapter(listener = this@MoreFragment))
            this.addDelegate(MoreOptionAdapter(listener = this@MoreFragment))

            // Error
            this.addDelegate(StatusAdapter(404))
            this.addDelegate(HorizontalDividerAdapter())
        }
        nudgeRowDelegateAdapter = delegateAdapter

        // The recycler view.
        this.recyclerView = view.findViewById<RecyclerView>(R.id.more_fragment_recycler_view).apply {
            this.layoutManager = LinearLayoutManager(this.context)
            this.isNestedScrollingEnabled = false
            this.addItemDecoration(ListDividerDecoration(this.context, LinearLayoutManager.VERTICAL))
            this.adapter = delegateAdapter
        }

        pullToRefreshView = view.findViewById<SwipeRefreshLayout>(R.id.more_fragment_pull_refresh_layout)
            .apply {
                // Pull-to-refresh passes true so finishRefresh later stops the spinner and scrolls
                // to the top.
                this.setOnRefreshListener {
                    loadData(true)
                }
            }

        // Tied to the view lifecycle, so the provider is removed when the view is destroyed.
        requireActivity().addMenuProvider(menuProvider, viewLifecycleOwner)

        return view
    }

    override fun onDestroy() {
        super.onDestroy()

        // Final disposal; after this the container cannot take new subscriptions.
        compositeDisposable.dispose()
    }

    override fun onPause() {
        // Flush analytics.
        analytics.flush()

        super.onPause()
        // Cancels any load in progress so no result arrives while the fragment is paused.
        compositeDisposable.clear()
    }

    /**
     * Every resume reloads without forcing, so the refresh spinner and scroll are left alone.
     */
    override fun onResume() {
        super.onResume()

        // Analytics.
        analytics.trackPageView(EventLogger.PageViewEvent.More)

        // Load data from the server.
        loadData(false)
    }

    override fun onStart() {
        super.onStart()

        // Recreated on each start; onResume and the click handlers depend on it already being set.
        analytics = EventLogger.create(context)
        val context = context ?: return

        val localBroadcastManager = LocalBroadcastManager.getInstance(context)
        // The filter's action must match the one the badge broadcaster sends, or the bell will
        // never update.
        localBroadcastManager.registerReceiver(
            badgeReceiver,
            IntentFilter("com.elmemex.badge_status_notification")
        )
    }

    override fun onStop() {
        super.onStop()

        val context = context ?: return

        val localBroadcastManager = LocalBroadcastManager.getInstance(context)
        localBroadcastManager.unregisterReceiver(badgeReceiver)
    }

    //----------------------------------------------------------------------------------------------

    private fun openScoreboard() {
        val activity = activity
        val scoreboard = scoreboard
        // Only acts once a load has stored the scoreboard feature and the activity is usable.
        if (scoreboard == null || activity == null || activity.isFinishing) {
            return
        }
        val scoreboards = scoreboard.items
        // Several scoreboards go to a selection screen, exactly one opens directly, and an empty
        // list does nothing.
        if (scoreboards.size > 1) {
            startActivity(ScoreboardSelectionActivity.createIntent(activity, scoreboards))
        } else if (scoreboards.size == 1) {
            startActivity(ScoreboardActivity.createIntent(activity, apiKey, scoreboards[0]))
        }
    }

    private fun openTaskGroups() {
        val activity = activity
        if (activity?.isFinishing == false) {
            startActivity(TaskGroupActivity.createIntent(activity))
        }
    }

    private fun openHierarchy() {
        val activity = activity
        if (activity?.isFinishing == false) {
            startActivity(Intent(context, HierarchyGroupActivity::class.java))
        }
    }

    private fun rateApp() {
        // Unlike the other open methods, this does not check the activity before starting the
        // intent.
        analytics.trackInteraction(EventLogger.AppInteractionEvent.RateApp)

        val rateAppIntent = PlayStoreIntents.getPlayStoreIntent(context)
        startActivity(rateAppIntent)
    }

    private fun openRefer() {
        val activity = activity
        if (activity?.isFinishing == false) {
            analytics.trackInteraction(EventLogger.AppInteractionEvent.ReferFriend)

            startActivity(ReferActivity.createIntent(activity))
        }
    }

    private fun openSettings() {
        val activity = activity
        if (activity?.isFinishing == false) {
            startActivity(SettingsActivity.createIntent(activity))
        }
    }

    private fun openGiveCheers() {
        val activity = activity
        if (activity?.isFinishing == false) {
            // The source is tagged as More so the cheers page view can be told apart from other
            // entry points.
            val eventParams = AnalyticsEvent()
            eventParams.putSource("source", AnalyticsEvent.Source.More)
            analytics.trackPageViewWith(EventLogger.PageViewEvent.GiveCheers, eventParams)
            startActivity(GiveCheersActivity.createIntent(activity))
        }
    }

    private fun openAnalyticsDashboard(dashboard: AnalyticsDashboardItem) {
        val activity = this.activity
        if (activity?.isFinishing == false) {
            // Analytics.
            val analyticsEventParams = AnalyticsEvent()
                .putString("url", dashboard.url)
            analytics.trackInteractionWith(EventLogger.AppInteractionEvent.AnalyticsDashboard, analyticsEventParams)

            // Go there.
            startActivity(AnalyticsWebViewerActivity.createIntent(activity, dashboard.url))
        }
    }

    private fun openActivityFeed() {
        val activity = activity
        // Started from the bell menu item's click listener.
        if (activity != null && !activity.isFinishing) {
            startActivity(ActivityFeedActivity.createIntent(activity))
        }
    }

    private fun openQuickLinks(quickLinks: List<QuickLink>) {
        val activity = this.activity
        if (activity != null && !activity.isFinishing) {
            startActivity(QuickLinksListActivity.createIntent(activity, quickLinks))
        }
    }

    private fun loadData(forceRefresh: Boolean) {
        // The stored user id is converted to Int for the repository call.
        val userId = userPrefs.user.id.toInt()
        val userFeatures = userPrefs.userFeatures
        // Points are requested when either the achievement or the cheers feature is on.
        val canViewPoints = userPrefs.hasAchievementFeature() || userPrefs.hasCheersFeature()

        // Drops any earlier subscription, so only the newest load can update the rows.
        compositeDisposable.clear()

        // Fetches on the IO scheduler and delivers results on the main thread, because the
        // handlers below touch views and the adapter.
        val observable = MoreRepository
            .fetchMoreData(userId, userFeatures, canViewPoints)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally {
                // Runs after success, error or disposal; only a pull-to-refresh load changes the
                // UI here.
                finishRefresh(forceRefresh)
            }

        // On error the data manager shows the no-network row; on each result the fragment stores
        // the scoreboard, broadcasts the user and badge status, saves points and the user, and
        // applies the response before saving features.
        addDisposable(compositeDisposable, observable.subscribeBy(onError = {
            Logger.error(it, "loadData error")
            // Notify that the server call failed.
            moreDataManager.showError(
                LocalizedStrings.getNoNetworkTitle(),
                LocalizedStrings.getNoNetworkMessage()
            )
        }, onNext = {
            scoreboard = it.userFeatureList?.getFeature(Feature.FeatureType.SCOREBOARD)

            // Pass on the updated user and badge status.
            UserUpdateNotifier.notifyUpdated(it.user, activity)
            BadgeBroadcaster.broadcastBadgeUpdate(it.badgeStatus, activity)

            // Save the user's points status.
            UserPointsStore().save(it.userPointsResponse)

            userPrefs.saveUser(it.user)
            moreDataManager.applyResponse(it)

            // Save the updated user features.
            if (userPrefs.userFeatures.needsUpdate()) {
                // The feature list is saved only when the stored features report that they need an
                // update.
                userPrefs.saveUserFeatures(it.userFeatureList)
            }
        }))
    }

    private fun finishRefresh(forceRefresh: Boolean) {
        // Automatic loads from onResume pass false and leave the spinner and scroll position
        // alone.
        if (forceRefresh) {
            pullToRefreshView.isRefreshing = false
            recyclerView.smoothScrollToPosition(0)
        }
    }

    private fun setHasBadge(hasBadge: Boolean) {
        // Returning early when nothing changed avoids needless menu invalidation.
        if (this.hasBadge == hasBadge) return
        this.hasBadge = hasBadge

        val activity = activity ?: return
        // Invalidating makes the system call onPrepareMenu again, which rebuilds the bell item
        // with the new hasBadge.
        activity.invalidateOptionsMenu()
    }
}
