/*
 * Shows the list of spark sessions under a points header, with a bell menu item carrying a badge
 * and pull-to-refresh. onViewCreated wires the views, then starts the points load and the badge
 * status fetch; onResume rebinds the header from the cached points state and reloads the sessions.
 * Each Rx result arrives on the main thread and either fills the RowDelegateAdapter or switches
 * the StatusView to empty or error text. Badge changes come in through a local broadcast receiver
 * that is live only between onStart and onStop; it flips badgeVisible and invalidates the menu so
 * onPrepareMenu redraws the bell. onPause clears both work containers, which cancels any request
 * still in flight.
 */
package com.elmemex.spark

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.Drawable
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
import com.elmemex.DialogDisplayManager
import com.elmemex.R
import com.elmemex.activityfeed.ActivityFeedActivity
import com.elmemex.common.view.StatusView
import com.elmemex.more.info.PointsInfoActivity
import com.elmemex.spark.header.SparkPointsHeaderView
import com.elmemex.spark.list.SparkListActivity
import unnamed.AnalyticsEvent
import unnamed.AnalyticsEventSource
import io.reactivex.android.schedulers.AndroidSchedulers
import unnamed.BadgeBroadcaster
import unnamed.BadgeStatus
import io.reactivex.disposables.CompositeDisposable
import unnamed.ErrorDialogs
import unnamed.EventLogger
import unnamed.IconDrawables
import unnamed.IntentArgsReader
import unnamed.LocalizedStrings
import unnamed.Logger
import unnamed.NotificationType
import unnamed.PushNotificationHandler
import unnamed.ReactionType
import unnamed.RowDelegateAdapter
import io.reactivex.schedulers.Schedulers
import unnamed.SpacingItemDecoration
import unnamed.SparkPointsHeaderState
import unnamed.SparkPointsSource
import unnamed.SparkPointsState
import unnamed.SparkSessionData
import unnamed.SparkSessionRow
import unnamed.SparkSessionViewable
import unnamed.SparkSessionsResponse
import unnamed.ThemeColors
import unnamed.User2
import unnamed.UserPreferences
import unnamed.UserStatusProvider
import unnamed.addDisposable
import unnamed.addMenuItemWithIcon
import unnamed.openWeblink
import io.reactivex.rxkotlin.subscribeBy

/**
 * Displays the spark experiences.
 */

class SparkSessionFragment : Fragment(), SparkSessionCellAdapter.CellActionListener, SparkPointsHeaderView.Observer {

    /**
     * Lifecycle-wide subscriptions; onPause clears the nested containers held here.
     */
    private val lifecycleDisposables = CompositeDisposable()
    /**
     * Holds only the current badge status request; subscribeBadgeStatus clears it before
     * subscribing, so at most one fetch is live.
     */
    private val badgeDisposables = CompositeDisposable()
    /**
     * Holds the session and points loads; onPause clears them.
     */
    private val loadDisposables = CompositeDisposable()

    private var loggedInUser: User2? = null

    private lateinit var sparkPointsHeaderView: SparkPointsHeaderView
    /**
     * Outlives the view, so bindPointsHeader in onResume shows the last loaded points until
     * loadSparkPoints delivers a new value.
     */
    private val sparkPointsState = SparkPointsState()

    private lateinit var emptySparkSessionsView: StatusView
    private lateinit var recyclerView: RecyclerView
    private lateinit var recyclerViewAdapter: RowDelegateAdapter
    private lateinit var pullRefreshView: SwipeRefreshLayout

    private lateinit var analytics: EventLogger

    /**
     * Read by onPrepareMenu each time the menu is rebuilt; changed only through setBadgeVisible.
     */
    private var badgeVisible: Boolean = false

    /**
     * Acts only when the intent has extras, carries the badge key and the BadgeStatus parcel reads
     * back non-null; anything else is ignored. Broadcasts sent while the fragment is stopped are
     * missed, because the receiver is unregistered then.
     */
    private val badgeStatusReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            intent.extras?.let {
                if (intent.hasExtra("badge_status_key")) {
                    IntentArgsReader.getParcelableCompat(it, "badge_status_key", BadgeStatus::class.java)?.let { wrapper ->
                        val status = wrapper.hasBadge()
                        setBadgeVisible(status)
                    }
                }
            }
        }
    }

    private val menuProvider: MenuProvider = object : MenuProvider {

        override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
            // Do nothing.
        }

        override fun onPrepareMenu(menu: Menu) {
            // onPrepareMenu runs again after every invalidateOptionsMenu, so without clearing,
            // each badge change would add another bell item.
            menu.clear()

            val drawable: Drawable = IconDrawables.getBellIcon()
            val title: String = LocalizedStrings.getActivityFeedNavTitle()
            // Returning true consumes the click here, which is why onMenuItemSelected can return
            // false for everything.
            menu.addMenuItemWithIcon(drawable, title, showBadge = badgeVisible).setOnMenuItemClickListener {
                openActivityFeed()
                true
            }

            super.onPrepareMenu(menu)
        }

        override fun onMenuClosed(menu: Menu) {
            super.onMenuClosed(menu)
        }

        override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
            return false
        }
    }

    /**
     * The badge and load containers are nested here. onPause clears each of them directly, so
     * they stay usable for later subscriptions.
     */
    init {
        lifecycleDisposables.addAll(
                badgeDisposables,
                loadDisposables
        )
    }

    /**
     *  See [SparkPointsHeaderView.Observer].
     */
    override fun onHeaderClick() {
        // Skips navigation when detached or while the activity is finishing; the fade pair
        // replaces the default activity transition.
        activity?.let {
            if (!it.isFinishing) {
                val intent = PointsInfoActivity.getStartIntent(it, ReactionType.Spark)
                startActivity(intent)
                it.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            }
        }
    }

    private fun subscribeBadgeStatus() {
        badgeDisposables.clear()

        // Errors are swallowed, so the badge keeps its last state. On success the status goes to
        // BadgeBroadcaster along with activity, which is null if the fragment has detached by
        // then.
        badgeDisposables.addDisposable(UserStatusProvider.instance.getUserStatus()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onError = { },
                        onSuccess = { badgeStatus -> BadgeBroadcaster.broadcastBadgeUpdate(badgeStatus, activity) }
                )
        )
    }

    /**
     * One row per session, in response order.
     */
    private fun mapToRows(sparkPosts: List<SparkSessionData>): List<SparkSessionRow> {
        return sparkPosts.map {
            SparkSessionRow(it)
        }
    }

    /**
     * No dialog when detached or finishing, since there is no live activity to host it.
     */
    private fun showError(throwable: Throwable) {
        activity?.let {
            if (!it.isFinishing) {
                val errorDialog = ErrorDialogs.createErrorDialog(it, throwable)
                DialogDisplayManager.showDialogWithLifecycle(errorDialog)
            }
        }
    }

    /**
     * Unlike subscribeBadgeStatus, this does not clear its container first, so a pull-to-refresh
     * during a running load adds a second subscription.
     */
    private fun loadSparkSessions() {
        loadDisposables.addDisposable(AnalyticsEventSource.instance.getAllSparkSessions()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally {
                    // doFinally runs after success, error or disposal, so the refresh spinner
                    // stops even when onPause cancels the load.
                    stopRefreshing()
                }
                .subscribeBy(
                        onError = { throwable: Throwable ->
                            showError(throwable)
                            emptySparkSessionsView.setTitleText(LocalizedStrings.getSparkSessionsErrorTitle())
                            emptySparkSessionsView.setBodyText(LocalizedStrings.getSparkSessionsErrorMessage())
                            emptySparkSessionsView.showMessage()
                        },
                        onSuccess = { sparkSessionsResponse: SparkSessionsResponse ->
                            if (sparkSessionsResponse.sessions.isEmpty()) {
                                // An empty session list is a success but shows the empty message,
                                // not the list.
                                showEmptyState()
                            } else {
                                showSessions(sparkSessionsResponse)
                            }
                        }
                )
        )
    }

    private fun openActivityFeed() {
        activity?.let {
            if (!it.isFinishing) {
                val intent = ActivityFeedActivity.getStartIntent(it)
                startActivity(intent)
            }
        }
    }

    /**
     * See [SparkSessionCellAdapter.CellActionListener]
     */
    override fun onSessionLinkClick(sparkSessionId: Long, url: String) {
        Logger.debug("onClickTextLink: $sparkSessionId $url")

        // Records the session id and URL before the link opens.
        val info = AnalyticsEvent()
                .putString("source", "spark_session")
                .putString("url", url)
                .putLong("spark_session_id", sparkSessionId)

        analytics.trackInteractionWith(EventLogger.AppInteractionEvent.OpenTextUrl, info)
        // openWeblink is called on the nullable activity, so it runs even when the fragment is
        // detached.
        activity.openWeblink(url)
    }

    /**
     * Switches from the status view to the list; setItems replaces the adapter's rows with this
     * response.
     */
    private fun showSessions(sparkSessionsResponse: SparkSessionsResponse) {
        val sessionRows = mapToRows(sparkSessionsResponse.sessions)
        emptySparkSessionsView.visibility = View.GONE
        pullRefreshView.visibility = View.VISIBLE
        recyclerView.visibility = View.VISIBLE
        recyclerViewAdapter.setItems(sessionRows)
    }

    /**
     * Errors are ignored and the header keeps its previous points. Success stores the value first,
     * then rebinds the header.
     */
    private fun loadSparkPoints() {
        loadDisposables.addDisposable(SparkPointsSource.shared.getSparkPoints()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onError = { },
                        onSuccess = { v ->
                            sparkPointsState.update(v)
                            bindPointsHeader()
                        }
                )
        )
    }

    private fun showEmptyState() {
        // Hides the whole pull-to-refresh layout, and the list inside it, so swiping cannot
        // refresh while empty; showSessions makes it visible again.
        pullRefreshView.visibility = View.GONE
        emptySparkSessionsView.setTitleText(LocalizedStrings.getSparkSessionsEmptyTitle())
        emptySparkSessionsView.setBodyText(LocalizedStrings.getSparkSessionsEmptyMessage())
        emptySparkSessionsView.showMessage()
    }

    private fun stopRefreshing() {
        pullRefreshView.isRefreshing = false
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        loggedInUser = UserPreferences(context).user
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)

        // Tied to viewLifecycleOwner, so the provider is removed when the view is destroyed and
        // added again with a new view.
        requireActivity().addMenuProvider(menuProvider, viewLifecycleOwner)

        val rootView = inflater.inflate(R.layout.spark_session_fragment, container, false)
        rootView.setBackgroundColor(ThemeColors.appBackground)
        return rootView
    }

    /**
     * Clearing cancels the pending loads. onResume restarts only the sessions load; points and
     * badge restart only on view creation, and the badge also on refresh.
     */
    override fun onPause() {
        analytics.flush()
        super.onPause()
        badgeDisposables.clear()
        loadDisposables.clear()
    }

    override fun onResume() {
        super.onResume()

        // The header is bound from cached state first, so it shows a value before any network work
        // finishes.
        analytics.trackPageView(EventLogger.PageViewEvent.SparkSessions)
        bindPointsHeader()
        loadSparkSessions()
        PushNotificationHandler.shared.handleUserReturnForNotification(NotificationType.SPARK)
    }

    override fun onStart() {
        super.onStart()

        // Created here, before onResume and onPause use it; taps that reach onRefreshSwipe or the
        // cell callbacks come after it exists.
        analytics = EventLogger.create(context)

        context?.let {
            LocalBroadcastManager
                    .getInstance(it)
                    .registerReceiver(badgeStatusReceiver, IntentFilter("com.elmemex.badge_status_notification"))
        }
    }

    override fun onStop() {
        super.onStop()

        // Paired with the registration in onStart.
        context?.let {
            LocalBroadcastManager
                    .getInstance(it)
                    .unregisterReceiver(badgeStatusReceiver)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        sparkPointsHeaderView = view.findViewById(R.id.spark_sessions_points_header_view)
        sparkPointsHeaderView.setObserver(this)

        emptySparkSessionsView = view.findViewById(R.id.spark_sessions_empty_sparks_view)
        emptySparkSessionsView.setTitleText(LocalizedStrings.getSparkEmptyTitle())
        emptySparkSessionsView.setBodyText(LocalizedStrings.getSparkEmptyMessage())
        // Starts in the loading state until the first sessions response replaces it.
        emptySparkSessionsView.showLoading()

        // Passed to the SparkSessionCellAdapter delegate as its view type.
        val viewTypeId = 1

        recyclerView = view.findViewById(R.id.spark_session_recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerViewAdapter = RowDelegateAdapter()
        recyclerViewAdapter.addDelegate(SparkSessionCellAdapter(viewTypeId, this))
        recyclerView.adapter = recyclerViewAdapter
        // Adds 12 units of spacing between cells via SpacingItemDecoration.
        recyclerView.addItemDecoration(SpacingItemDecoration(context, 12))

        pullRefreshView = view.findViewById(R.id.spark_session_pull_refresh_layout)
        pullRefreshView.setOnRefreshListener {
            view.let {
                onRefreshSwipe()
            }
        }

        loadSparkPoints()
        subscribeBadgeStatus()
    }

    /**
     * A manual refresh reloads the sessions and badge status but not the points.
     */
    private fun onRefreshSwipe() {
        val info = AnalyticsEvent()
        info.putEnum("view", AnalyticsEvent.ViewName.Spark_Session)
        analytics.trackInteractionWith(EventLogger.AppInteractionEvent.Refresh, info)
        loadSparkSessions()
        subscribeBadgeStatus()
    }

    private fun setBadgeVisible(status: Boolean) {
        // Returning early avoids rebuilding the menu when the value has not changed.
        if (badgeVisible == status) {
            return
        }
        badgeVisible = status
        activity?.invalidateOptionsMenu()
    }

    private fun bindPointsHeader() {
        // The header always receives the cached points with the second argument fixed to false.
        val viewProps = SparkPointsHeaderState(sparkPointsState.points, false)
        sparkPointsHeaderView.bind(viewProps)
    }

    /**
     * See [SparkSessionCellAdapter.CellActionListener]
     */
    override fun onSessionClick(viewable: SparkSessionViewable) {
        // Returns without tracking or navigating if the fragment has no context.
        val ctx = context ?: return
        val info = AnalyticsEvent()
                .putLong("spark_session_id", viewable.sparkSessionId.toLong())
        analytics.trackInteractionWith(EventLogger.AppInteractionEvent.SparkSessionDetail, info)

        // The list screen receives the session id widened to Long, its title and its photo-sharing
        // flag.
        startActivity(SparkListActivity.IntentFactory.createIntent(
                ctx,
                viewable.sparkSessionId.toLong(),
                viewable.getTitle(),
                viewable.isPhotoSharingEnabled
        ))
    }

    /**
     * See [SparkSessionCellAdapter.CellActionListener]
     */
    override fun onSessionExpandedChanged(viewable: SparkSessionViewable) {
        // Only records the expand event for analytics; the cell handles its own expanded state.
        val info = AnalyticsEvent()
                .putLong("spark_session_id", viewable.sparkSessionId.toLong())
        analytics.trackInteractionWith(EventLogger.AppInteractionEvent.SparkSessionViewPoints, info)
    }
}
