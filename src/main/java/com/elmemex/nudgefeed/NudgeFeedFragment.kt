/*
 * Shows a paged feed of nudge cards in a RecyclerView, with a score header, a pinned-content
 * banner, a reminder row and a screen that asks the user to update the app. A presenter is built
 * in onAttach with this fragment as its view. It pushes states back through showLoading,
 * showItems, onError, showStatus and showUpgradeRequired. Card taps arrive through the
 * row-delegate listener methods and either open the detail or open-text screens through
 * activity-result launchers, or open links. Every launch of another screen sets refreshOnResume to
 * false, so the next onResume skips one reload. A local broadcast receiver, live between onStart
 * and onStop, keeps the menu badge for unread activity up to date.
 */
package com.elmemex.nudgefeed

import android.app.Activity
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
import android.webkit.MimeTypeMap
import androidx.core.view.MenuProvider
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.elmemex.Application
import com.elmemex.R
import com.elmemex.activityfeed.ActivityFeedActivity
import com.elmemex.common.recyclerview.update.UpdateAdapter
import com.elmemex.common.recyclerview.update.UpdateView
import com.elmemex.common.view.StatusView
import com.elmemex.more.info.PointsInfoActivity
import com.elmemex.nudgefeed.cardview.NudgeCardPinnedContentView
import com.elmemex.nudgefeed.cardview.NudgeCardStatusView
import com.elmemex.nudgefeed.detail.NudgeDetailActivity
import com.elmemex.nudgefeed.detail.NudgeDetailResult
import com.elmemex.nudgefeed.opentext.NudgeOpenTextActivity
import com.elmemex.nudgefeed.score.ScoreView
import com.elmemex.pdf.PDFViewerActivity
import com.elmemex.review.AppReviewActivity
import com.elmemex.web.WebViewerActivity
import unnamed.AnalyticsEvent
import unnamed.AppReviewPrompter
import unnamed.BadgeBroadcaster
import unnamed.BadgeStatus
import unnamed.DiffItem
import unnamed.EventLogger
import unnamed.IconDrawables
import unnamed.IntentArgsReader
import unnamed.IntentResultContract
import unnamed.LoadingProgressAdapter
import unnamed.LocalizedStrings
import unnamed.Logger
import unnamed.Nudge
import unnamed.NudgeFeedPresenter
import unnamed.NudgeFeedListener
import unnamed.NudgeModel
import unnamed.NudgeRepository
import unnamed.NudgeStatusStore
import unnamed.NotificationType
import unnamed.OffersRepository
import unnamed.PinnedContent
import unnamed.PinnedContentBanner
import unnamed.PinnedContentRowDelegate
import unnamed.PlayStoreUtils
import unnamed.PushNotificationAction
import unnamed.QuestionCardViewable
import unnamed.QuestionRowDelegate
import unnamed.QuestionViewable
import unnamed.ReactionType
import unnamed.ReminderRowDelegate
import unnamed.ReminderViewable
import unnamed.ScoreModel
import unnamed.ScoreRowDelegate
import unnamed.SpacingItemDecoration
import unnamed.SpotlightCategory
import unnamed.StatusRowDelegate
import unnamed.ThemeColors
import unnamed.ThresholdScrollListener
import unnamed.UpdateViewModel
import unnamed.UserPreferences
import unnamed.UserStatusProvider
import unnamed.ViewCreator
import unnamed.NudgeFeedStatus
import unnamed.RowDelegateAdapter
import unnamed.addMenuItemWithIcon
import io.reactivex.disposables.CompositeDisposable
import unnamed.openWeblink

/**
 * One object receives every callback: the presenter's view calls and the card, row, update and
 * score listeners. The lateinit fields are set in onAttach, onCreateView and onStart, and any
 * callback that arrives before its field is set would throw UninitializedPropertyAccessException.
 */
class NudgeFeedFragment : Fragment(),

    // Presenter
    NudgeFeedPresenter.NudgeFeedView,

    // Listeners
    NudgeFeedListener,
    NudgeCardStatusView.StatusObserver,
    NudgeCardPinnedContentView.PinnedContentObserver,
    QuestionRowDelegate.Listener,
    ReminderRowDelegate.Listener,
    UpdateView.UpdateObserver,
    ScoreView.ClickObserver {

    /**
     * Set by the host through setRedirectObserver and called only from nudgeDetailLauncher. If it
     * is null, the redirect is dropped but the analytics event is still tracked.
     */
    interface RedirectObserver {

        fun onSparkSessionRedirect(sparkSessionId: Long)

        fun onBuzzRedirect(buzzModelId: Long)

        fun onRedirect(kind: SpotlightCategory)

    }

    /**
     * Registered while the fragment is being constructed, because registerForActivityResult must
     * be called before the fragment is created. A non-OK result, or a result with no parseable
     * NudgeDetailResult, returns before any step below, so the reminder refresh at the end runs
     * only for OK results.
     */
    private val nudgeDetailLauncher = registerForActivityResult(IntentResultContract()) { result ->
        if (result.resultCode != Activity.RESULT_OK) {
            return@registerForActivityResult
        }

        val data = result.data ?: return@registerForActivityResult
        val extras = data.extras ?: return@registerForActivityResult
        val nudgeDetailResult = IntentArgsReader.read(extras, EXTRA_NUDGE_DETAIL_RESULT, NudgeDetailResult::class.java) ?: return@registerForActivityResult

        // A result of kind UNKNOWN skips the whole redirect, including its analytics event.
        if (nudgeDetailResult.shouldRedirect && nudgeDetailResult.redirectKind != SpotlightCategory.UNKNOWN) {
            val redirectKind = AnalyticsEvent.RedirectKind.mapFrom(nudgeDetailResult.redirectKind)

            val event = AnalyticsEvent().apply {
                putString("nudge_id", nudgeDetailResult.nudgeId)
                putEnum("redirect_kind", redirectKind)
            }

            val sparkSessionId = nudgeDetailResult.redirectSparkSessionId
            val buzzModelId = nudgeDetailResult.redirectBuzzModelId

            // If the kind is SPARK_SESSION but the id is null, this branch is skipped and the else
            // branch calls onRedirect(SPARK_SESSION) with no redirect_id in the event. The BUZZ
            // branch works the same way.
            if (nudgeDetailResult.redirectKind == SpotlightCategory.SPARK_SESSION && sparkSessionId != null) {
                redirectObserver?.onSparkSessionRedirect(sparkSessionId)
                event.putLong("redirect_id", sparkSessionId)

                analytics.trackInteractionWith(EventLogger.AppInteractionEvent.RedirectFromNudge, event)

            } else if (nudgeDetailResult.redirectKind == SpotlightCategory.BUZZ && buzzModelId != null) {
                redirectObserver?.onBuzzRedirect(buzzModelId)
                event.putLong("redirect_id", buzzModelId)

                analytics.trackInteractionWith(EventLogger.AppInteractionEvent.RedirectFromNudge, event)
            } else {
                redirectObserver?.onRedirect(nudgeDetailResult.redirectKind)
                analytics.trackInteractionWith(EventLogger.AppInteractionEvent.RedirectFromNudge, event)
            }
        }

        // The nudge is removed from the feed only when the detail screen asks for it; other OK
        // results still refresh the reminder below.
        if (nudgeDetailResult.shouldRemoveNudgeAfterAnswering) {
            nudgeFeedDataManager.answerNudge(nudgeDetailResult.nudgeId)

            // The app review prompt is only checked after an answer, so reset its state here
            appReviewPrompter.reset()
            // Once set, this flag stays true, because nothing shown sets it back to false. Every
            // later onResume then asks appReviewPrompter whether to show the review screen.
            shouldCheckAppReview = true

            // Trigger another scroll check to load more items if possible
            thresholdScrollListener.checkScrollPosition(recyclerView)
        }

        // Rebuilds the reminder row from the current preference and asks the presenter to observe
        // it again, because answering on the detail screen can change whether the intro nudge is
        // still pending.
        updateNudgeReminder()
        nudgeFeedDataManager.observeReminder()
    }

    /**
     * The Nudge is read before the result code is checked, so a result with no extras is ignored
     * whatever its code. Only RESULT_OK goes on to the detail screen with the returned nudge.
     */
    private val openTextLauncher = registerForActivityResult(IntentResultContract()) { result ->
        val data = result.data ?: return@registerForActivityResult
        val extras = data.extras ?: return@registerForActivityResult
        val nudge = IntentArgsReader.read(extras, NudgeFeedFragment.EXTRA_OPEN_TEXT_RESULT, Nudge::class.java) ?: return@registerForActivityResult

        if (result.resultCode == Activity.RESULT_OK) {
            openNudgeDetail(nudge)
        } else {
            // Do nothing
        }
    }

    /**
     * Despite its name, this holds the presenter. It is created in onAttach, so it exists before
     * onCreateView uses it.
     */
    private lateinit var nudgeFeedDataManager: NudgeFeedPresenter
    private lateinit var rowDelegateAdapter: RowDelegateAdapter
    private lateinit var pullToRefreshView: SwipeRefreshLayout
    private lateinit var scoreView: ScoreView
    private lateinit var recyclerView: RecyclerView
    private lateinit var emptyNudgeFeedView: StatusView
    private lateinit var errorUpdateView: UpdateView
    /**
     * Created in onAttach with a callback that calls loadNextPage. It is attached to recyclerView
     * in onCreateView and is also checked by hand after an answer removes a row.
     */
    private lateinit var thresholdScrollListener: ThresholdScrollListener

    /**
     * Shared with the presenter, which adds its subscriptions here. It is cleared only in
     * onDestroy, not when the view is destroyed.
     */
    private val disposables = CompositeDisposable()

    private var redirectObserver: RedirectObserver? = null
    /**
     * Built from the application instance rather than the fragment's context, so it does not hold
     * on to the fragment's activity.
     */
    private val appReviewPrompter = AppReviewPrompter(Application.getInstance())

    private var shouldCheckAppReview = false
    /**
     * Starts true and is reset to true in each onCreateView. Screen launches set it to false, and
     * onResume uses up that false by skipping one reload and setting it back to true.
     */
    private var refreshOnResume = true
    /**
     * Drives the badge on the menu item; it changes only through setUnreadActivityFeed.
     */
    private var unreadActivityFeed = false

    private lateinit var userPrefs: UserPreferences
    private lateinit var analytics: EventLogger

    /**
     * Ignores broadcasts without extras, without the badge key, or whose payload cannot be read.
     * Otherwise it passes the unread flag on, and the menu is redrawn only if the flag changed.
     */
    private val badgeStatusReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val bundle = intent.extras ?: return
            if (!intent.hasExtra(EXTRA_BADGE_STATUS)) {
                return
            }

            val readBadgeStatus = IntentArgsReader.read(bundle, EXTRA_BADGE_STATUS, BadgeStatus::class.java) ?: return
            setUnreadActivityFeed(readBadgeStatus.hasUnreadActivityFeed)
        }
    }

    //region lifecycle functions

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The preferences are kept in a field for the listeners and also used right away, for the
        // reminder flag passed to the presenter.
        val userPrefs = UserPreferences(context).also { this.userPrefs = it }
        val offersRepository = OffersRepository.getInstance()
        val nudgeRepository = NudgeRepository.getInstance()
        val userStatusProvider = UserStatusProvider.getInstance()

        // The pending-points reminder flag is read once, here. Later changes, such as
        // onDismissClicked, reach a presenter only when the fragment is attached again.
        nudgeFeedDataManager = NudgeFeedPresenter(
            offersRepository, nudgeRepository, userStatusProvider,
            disposables, userPrefs.isNudgePendingPointsReminder, this
        )

        thresholdScrollListener = ThresholdScrollListener(2) {
            loadNextPage()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)

        // The view is inflated with attachToRoot false, because the fragment system adds the
        // returned view to the container itself.
        val view = inflater.inflate(R.layout.nudge_feed_fragment, container, false)
        view.setBackgroundColor(ThemeColors.background)

        // Reset here so that a view created again after being destroyed always reloads on its
        // first resume.
        refreshOnResume = true

        scoreView = view.findViewById<ScoreView>(R.id.feed_score_view).apply {
            setObserver(this@NudgeFeedFragment)
        }

        // The status view is shown from the start with the error title and body. showItems hides
        // it, and onError fills it again.
        emptyNudgeFeedView = view.findViewById<StatusView>(R.id.nudge_feed_empty_view).apply {
            setTitleText(LocalizedStrings.getNudgeFeedErrorTitle())
            setBodyText(LocalizedStrings.getNudgeFeedErrorMessage())
            show()
        }

        errorUpdateView = view.findViewById<UpdateView>(R.id.nudge_feed_error_update_view).apply {
            accept(UpdateViewModel(LocalizedStrings.getFeedUpdateMessage()))
            setObserver(this@NudgeFeedFragment)
        }

        // Each row delegate gets this fragment as its listener. The loading and update adapters
        // are added after the card delegates.
        rowDelegateAdapter = RowDelegateAdapter().also {
            it.addDelegate(ScoreRowDelegate(37, this))
            it.addDelegate(PinnedContentRowDelegate(29, this))
            it.addDelegate(StatusRowDelegate(31, this))
            it.addDelegate(ReminderRowDelegate(17, this))
            it.addDelegate(QuestionRowDelegate(23, this))
            it.addDelegate(LoadingProgressAdapter())
            it.addDelegate(UpdateAdapter(this))
        }

        // Setup recycler view
        val layoutManager = LinearLayoutManager(context)
        // Nested scrolling is turned off, and the threshold listener is attached here so that
        // scrolling near the end triggers loadNextPage.
        recyclerView = view.findViewById<RecyclerView>(R.id.nudge_feed_recycler_view).apply {
            this.layoutManager = layoutManager
            this.isNestedScrollingEnabled = false

            this.addItemDecoration(SpacingItemDecoration(this@NudgeFeedFragment.context, 8))
            this.adapter = rowDelegateAdapter
            this.addOnScrollListener(thresholdScrollListener)
        }

        // A pull calls onRefresh. showItems and onError stop the spinner, and showLoading checks
        // it so it does not clear the list during a pull.
        pullToRefreshView = view.findViewById<SwipeRefreshLayout>(R.id.nudge_feed_pull_refresh_layout).apply {
            this.setOnRefreshListener {
                onRefresh()
            }
        }

        // The badge is observed again on every view creation and on every pull-to-refresh.
        nudgeFeedDataManager.observeBadgeStatus()

        // Tied to viewLifecycleOwner, so the menu provider is removed when the view is destroyed
        // and is not added twice when the view is recreated.
        requireActivity().addMenuProvider(menuProvider, viewLifecycleOwner)

        return view
    }

    override fun onStart() {
        super.onStart()
        // analytics is created in each onStart, before onResume and onPause use it.
        analytics = EventLogger.create(context)

        val context = context ?: return
        // Registration here is paired with unregistration in onStop, so badge broadcasts are
        // handled only while the fragment is started.
        LocalBroadcastManager
            .getInstance(context)
            .registerReceiver(
                badgeStatusReceiver,
                IntentFilter(
                    "com.elmemex.badge_status_notification"
                )
            )
    }

    override fun onResume() {
        super.onResume()
        // Each resume logs a page view, then refreshes the reminder, banner and score from local
        // state before deciding whether to reload.
        analytics.trackPageView(EventLogger.PageViewEvent.Feed)

        updateNudgeReminder()
        updatePinnedContent()
        updateScoreView()

        // After a launched screen returns, refreshOnResume is false. The reload is skipped once
        // and the flag is set back, so the following resume reloads again.
        if (refreshOnResume) {
            handlePendingOfferRefresh()
        } else {
            refreshOnResume = true
        }

        showAppReviewIfNeeded()
    }

    override fun onPause() {
        // Analytics is flushed before super.onPause, while the fragment is still in the resumed
        // state.
        analytics.flush()
        super.onPause()
    }

    override fun onStop() {
        super.onStop()
        val context = context ?: return
        LocalBroadcastManager
            .getInstance(context)
            .unregisterReceiver(badgeStatusReceiver)
    }

    override fun onDestroy() {
        // Clearing the disposables ends the presenter's subscriptions, and since the composite is
        // cleared rather than disposed, it could still take new ones.
        disposables.clear()
        super.onDestroy()
    }

    //endregion

    ////region presenter functions

    override fun onStartViewingUnread() {
        // Passes clearPendingOffer = false, unlike handlePendingOfferRefresh, which passes true
        // when an offer notification is pending.
        nudgeFeedDataManager.startViewingUnread(clearPendingOffer = false)
    }

    override fun showBadgeStatus(badgeStatus: BadgeStatus) {
        // activity may be null here, and the broadcaster receives it as it is.
        BadgeBroadcaster.broadcastBadgeUpdate(badgeStatus, activity)
    }

    override fun onStopViewingUnread() {
        nudgeFeedDataManager.stopViewingUnread()
    }

    override fun showLoading() {
        // During a user pull-to-refresh, the rows stay on screen until showItems or onError
        // replaces them.
        if (pullToRefreshView.isRefreshing) {
            return
        }

        // The list is emptied, and the status view is shown in its place while loading.
        rowDelegateAdapter.setItems(emptyList())

        emptyNudgeFeedView.show()
        errorUpdateView.isVisible = false

        pullToRefreshView.isVisible = true
    }

    /**
     * Hides the status and update views, shows the list, and replaces the adapter's rows. For
     * example, page 3 logs a LoadMore event with page 3, while page 1 logs nothing.
     */
    override fun showItems(rowItems: List<DiffItem>, page: Int) {
        pullToRefreshView.isRefreshing = false

        emptyNudgeFeedView.isVisible = false
        errorUpdateView.isVisible = false
        pullToRefreshView.isVisible = true
        rowDelegateAdapter.setItems(rowItems)

        if (page > 1) {
            val event = AnalyticsEvent().apply {
                putEnum("view", AnalyticsEvent.View.Feed)
                putInt("page", page)
            }

            analytics.trackInteractionWith(EventLogger.AppInteractionEvent.LoadMore, event)
        }
    }

    /**
     * Only the status view stays visible with the error message, because the pull-to-refresh
     * container is hidden. showLoading or showItems makes it visible again.
     */
    override fun onError(t: Throwable) {
        pullToRefreshView.isRefreshing = false
        emptyNudgeFeedView.showMessage(LocalizedStrings.getNudgeFeedErrorTitle(), LocalizedStrings.getNudgeFeedErrorMessage())

        errorUpdateView.isVisible = false
        pullToRefreshView.isVisible = false
    }

    //endregion

    //region Listener interface delegates

    override fun showStatus(nudgeFeedStatus: NudgeFeedStatus, page: Int, hasMore: Boolean) {
        // The status is written to NudgeStatusStore so that updateScoreView can bind it on a later
        // resume without waiting for the presenter.
        NudgeStatusStore().update(nudgeFeedStatus)

        updateScore(nudgeFeedStatus, hasMore)
    }

    override fun onClickReminderCard(viewable: ReminderViewable) {
        // A tap on a reminder card opens the detail screen only when the created nudge is already
        // answered. Views that are not ViewCreator, and unanswered nudges, are ignored.
        Logger.debug("onClickReminderCard - viewable $viewable")
        if (viewable !is ViewCreator) {
            return
        }

        val nudge = viewable.createView(createChildViews = false)
        if (!nudge.isAnswered()) {
            return
        }

        Logger.debug("onClickReminderCard - viewing answered reminder: $nudge")
        openNudgeDetail(nudge)
    }

    override fun onClickQuestionCard(viewable: QuestionCardViewable) {
        // The nudge is built with isAnswered = false and no answer id, and the detail screen opens
        // only if the returned nudge still reports that it is answered.
        Logger.debug("onClickQuestionCard - viewable $viewable")
        if (viewable !is QuestionViewable) {
            return
        }

        val nudge = viewable.getNudge(isAnswered = false, answerId = null)
        if (!nudge.isAnswered()) {
            return
        }

        Logger.debug("onClickQuestionCard - viewing answered question: $nudge")
        openNudgeDetail(nudge)
    }

    override fun onClickReminderReadButton(viewable: ReminderViewable) {
        // The Read button builds the nudge with its child views and acts only on question nudges.
        // Open-text questions go to the open-text screen first, and all other questions go
        // straight to the detail screen.
        Logger.debug("onClickReminderReadButton - viewable $viewable")
        if (viewable !is ViewCreator) {
            return
        }

        val nudge = viewable.createView(createChildViews = true)
        if (!nudge.isQuestion()) {
            return
        }

        Logger.debug("onClickReminderReadButton - answering request: $nudge")
        if (nudge.isOpenText()) {
            openNudgeOpenText(nudge)
        } else {
            openNudgeDetail(nudge)
        }
    }

    override fun onClickQuestionAnswerButton(answerId: String, viewable: QuestionCardViewable) {
        // The same as the Read button, but the nudge is built as answered with the chosen
        // answerId, so the detail screen receives the selected answer.
        Logger.debug("onClickQuestionAnswerButton - viewable $viewable")
        if (viewable !is QuestionViewable) {
            return
        }

        val nudge = viewable.getNudge(isAnswered = true, answerId)
        if (!nudge.isQuestion()) {
            return
        }

        Logger.debug("onClickQuestionAnswerButton - answering request: $nudge")
        if (nudge.isOpenText()) {
            openNudgeOpenText(nudge)
        } else {
            openNudgeDetail(nudge)
        }
    }

    //endregion

    //region NudgeCardStatusView.StatusObserver delegates

    override fun onClickTextLink(nudgeId: String, url: String) {
        // Logs the link with the nudge id and source "feed" before opening the URL through the
        // activity.
        Logger.debug("onClickTextLink: $nudgeId $url")
        val analyticsEvent = AnalyticsEvent().apply {
            putString("source", "feed")
            putString("url", url)
            putString("nudge_id", nudgeId)
        }

        analytics.trackInteractionWith(EventLogger.AppInteractionEvent.OpenTextUrl, analyticsEvent)
        activity.openWeblink(url)
    }

    override fun onMediaClicked(nudgeId: String, mediaLink: String) {
        // A blank link returns before refreshOnResume is changed, so the next resume still
        // reloads.
        if (mediaLink.isBlank()) {
            return
        }

        // Skip the refresh on the next resume
        refreshOnResume = false

        val analyticsEvent = AnalyticsEvent().apply {
            putString("source_id", nudgeId)
            putEnum("source_type", AnalyticsEvent.SourceType.Nudge)
        }
        // The playback event uses source_id and source_type, not the nudge_id key used by the
        // other nudge events.
        analytics.trackInteractionWith(EventLogger.AppInteractionEvent.VideoPlayback, analyticsEvent)

        activity.openWeblink(mediaLink)
    }

    //endregion

    //region NudgeCardPinnedContentView.PinnedContentObserver delegate

    override fun onPinnedButtonClicked() {
        // Returns without doing anything when there is no context, no pinned content, or a blank
        // link.
        val context = context
        val pinnedContent = userPrefs.user.pinnedContent
        val url = pinnedContent?.link
        val launchMode = pinnedContent?.launchMode

        if (context == null || pinnedContent == null || url.isNullOrBlank()) {
            return
        }

        val analyticsEvent = AnalyticsEvent().apply {
            putString("url", url)
        }

        // The content type is guessed from the URL's file extension. A link ending in .pdf maps to
        // application/pdf, so it opens in the PDF viewer whatever its launch mode.
        val contentType = MimeTypeMap
            .getSingleton()
            .getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url))

        // Only ModalWeb, External and EmptyDefault are handled below. Any other launch mode, or a
        // null one, on a link that is not a PDF does nothing.
        val modalWeb = launchMode == PinnedContent.LaunchMode.ModalWeb
        val external = launchMode == PinnedContent.LaunchMode.External
        val opensInDefaultBrowser = launchMode == PinnedContent.LaunchMode.EmptyDefault

        if (contentType == "application/pdf") {
            analytics.trackPageViewWith(EventLogger.PageViewEvent.PinnedContent, analyticsEvent)
            var intent = PDFViewerActivity.createIntent(context, url)
            startActivity(intent)
        } else if (modalWeb) {
            // The ModalWeb path opens the in-app web viewer with the pinned-content source and
            // logs no page view here, unlike the other two paths.
            var intent = WebViewerActivity.createIntent(
                context,
                url,
                WebViewerActivity.Source.PINNED_CONTENT)
            startActivity(intent)
        } else if(external || opensInDefaultBrowser) {
            analytics.trackPageViewWith(EventLogger.PageViewEvent.PinnedContent, analyticsEvent)
            activity.openWeblink(url)
        }
    }

    //endregion

    //region nudge action and menu

    private val menuProvider = object : MenuProvider {

        // Left empty because the item is built in onPrepareMenu, which runs again on every
        // invalidateOptionsMenu and so picks up the current badge state.
        override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
            // Do nothing
        }

        override fun onPrepareMenu(menu: Menu) {
            // The menu is cleared first so that repeated prepares do not add the activity-feed
            // item more than once.
            menu.clear()

            val activityNavIcon = IconDrawables.getBellIcon()
            val title = LocalizedStrings.getActivityFeedNavTitle()

            // The badge reflects unreadActivityFeed at the moment the menu is prepared.
            val navMenuItem = menu.addMenuItemWithIcon(activityNavIcon, title, showBadge = unreadActivityFeed)

            // The click is handled on the item itself and returns true to consume it, which is why
            // onMenuItemSelected returns false.
            navMenuItem.setOnMenuItemClickListener {
                openActivityFeed()
                true
            }

            super.onPrepareMenu(menu)
        }

        override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
            return false
        }
    }

    //endregion

    private fun openActivityFeed() {
        val activity = activity
        // The activity feed is not opened when the activity is gone or finishing.
        if (activity != null && !activity.isFinishing) {
            val intent = ActivityFeedActivity.createIntent(activity)
            startActivity(intent)
        }
    }

    //region post refreshes and checks

    private fun showAppReviewIfNeeded() {
        // The prompter is consulted only after some answer has removed a nudge in this fragment
        // instance.
        if (!shouldCheckAppReview) {
            return
        }

        if (appReviewPrompter.shouldShow()) {
            val intent = Intent(context, AppReviewActivity::class.java)
            startActivity(intent)
        }
    }

    private fun setUnreadActivityFeed(value: Boolean) {
        // Equal values return early, so repeated broadcasts with the same state do not rebuild the
        // menu.
        if (unreadActivityFeed == value) return
        unreadActivityFeed = value

        activity?.invalidateOptionsMenu()
    }

    private fun updateNudgeReminder() {
        // While the intro nudge is still pending, the presenter gets a default reminder model;
        // otherwise null clears the reminder row.
        if (!userPrefs.isIntroNudgePendingAnswer) {
            nudgeFeedDataManager.setReminder(reminder = null)
        } else {
            nudgeFeedDataManager.setReminder(reminder = NudgeModel.createDefault())
        }
    }

    private fun updateScoreView() {
        // Binds the last stored status with hasUnread = false, so the score shows before the
        // presenter reports a fresh status.
        val model = ScoreModel(status = NudgeStatusStore().getStatus(), hasUnread = false)
        scoreView.bind(model)
    }

    private fun updateScore(nudgeFeedStatus: NudgeFeedStatus, hasUnread: Boolean) {
        // Receives showStatus's hasMore as its second argument.
        val model = ScoreModel(nudgeFeedStatus, hasUnread)
        scoreView.bind(model)
    }

    private fun updatePinnedContent() {
        // Rebuilt from the stored user's pinned content on every resume, so changes to it show
        // without a reload.
        val model = PinnedContentBanner(content = userPrefs.user.pinnedContent)
        nudgeFeedDataManager.setBanner(model)
    }

    /**
     * With no pending offer notification, the feed simply reloads. With one pending, the presenter
     * starts viewing unread items and clears the pending offer, and the pending flag is then
     * cleared so the next resume does a plain reload.
     */
    private fun handlePendingOfferRefresh() {
        val notifType = NotificationType.OFFER
        val action = PushNotificationAction

        if (!action.isPending(notifType)) {
            nudgeFeedDataManager.reload()
            return
        }

        nudgeFeedDataManager.startViewingUnread(clearPendingOffer = true)
        action.clear(notifType)
    }

    //endregion

    //region iterate item details

    private fun loadNextPage() {
        // Load future page of view data
        nudgeFeedDataManager.loadNextPage()
    }

    private fun onRefresh() {
        // A pull-to-refresh logs a Refresh event, reloads the feed and subscribes to the badge
        // status again.
        val analyticsEvent = AnalyticsEvent().apply {
            putEnum("view", AnalyticsEvent.View.Feed)
        }
        analytics.trackInteractionWith(EventLogger.AppInteractionEvent.Refresh, analyticsEvent)

        nudgeFeedDataManager.reload()
        nudgeFeedDataManager.observeBadgeStatus()
    }

    private fun openNudgeDetail(nudge: Nudge) {
        // Does nothing without a context or a live activity. Otherwise it tracks the nudge,
        // suppresses the next resume's reload and launches the detail screen with a fade
        // transition.
        val context = context ?: return

        val activity = activity
        if (activity == null || activity.isFinishing) {
            return
        }

        trackNudgeStatus(nudge)

        // Skip the refresh on the next resume
        refreshOnResume = false

        val intent = NudgeDetailActivity.createIntent(context, nudge)
        nudgeDetailLauncher.launch(intent)
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    private fun openNudgeOpenText(nudge: Nudge) {
        // Unlike openNudgeDetail, this logs no analytics and sets no transition. The detail
        // screen, and its tracking, follows only if the open-text screen returns RESULT_OK.
        val context = context ?: return

        val activity = activity
        if (activity == null || activity.isFinishing) {
            return
        }

        // Skip the refresh on the next resume
        refreshOnResume = false

        val intent = NudgeOpenTextActivity.createIntent(context, nudge)
        openTextLauncher.launch(intent)
    }

    //endregion

    //region analytics tracking

    private fun trackNudgeStatus(nudge: Nudge) {
        // Question nudges go to trackAnswerNudge, which drops unanswered ones. Answered nudges
        // that are not questions log a detail view, and unanswered non-questions log nothing.
        if (nudge.isQuestion()) {
            trackAnswerNudge(nudge)
        } else if (nudge.isAnswered()) {
            trackNudgeDetail(nudge)
        }
    }

    private fun trackAnswerNudge(nudge: Nudge?) {
        // Only answered nudges produce an AnswerNudge event.
        if (nudge == null || !nudge.isAnswered()) {
            return
        }

        val analyticsEvent = AnalyticsEvent().apply {
            putString("nudge_id", nudge.nudgeId)

            val answerId = nudge.selectedAnswerId
            // The selected answer and the offer kind are added only when present. is_correct and
            // redirect_kind are always set.
            if (!answerId.isNullOrBlank()) {
                putString("selected_answer_id", answerId)
            }

            putBoolean("is_correct", nudge.isCorrect())

            val offerKind = AnalyticsEvent.OfferKind.mapFrom(nudge.offerKind)
            if (offerKind != null) {
                putEnum("offer_kind", offerKind)
            }

            val redirectKind = AnalyticsEvent.RedirectKind.mapFrom(nudge.redirectKind)
            putEnum("redirect_kind", redirectKind)

            // redirect_id is added only when the mapped kind and its matching id are both present.
            // Other kinds carry no redirect_id.
            when {
                redirectKind == AnalyticsEvent.RedirectKind.spark_session && nudge.redirectSparkSessionId != null -> putLong("redirect_id", nudge.redirectSparkSessionId)
                redirectKind == AnalyticsEvent.RedirectKind.buzz && nudge.redirectBuzzModelId != null -> putLong("redirect_id", nudge.redirectBuzzModelId)
            }
        }
        analytics.trackInteractionWith(EventLogger.AppInteractionEvent.AnswerNudge, analyticsEvent)
    }

    private fun trackNudgeDetail(nudge: Nudge) {
        // Carries only the nudge id.
        val analyticsEvent = AnalyticsEvent().apply {
            putString("nudge_id", nudge.nudgeId)
        }
        analytics.trackInteractionWith(EventLogger.AppInteractionEvent.NudgeDetail, analyticsEvent)
    }

    //endregion

    //region Redirections

    fun setRedirectObserver(observer: RedirectObserver) {
        // Keeps one observer. A later call replaces it, and nothing shown clears it.
        redirectObserver = observer
    }

    //endregion

    //region UpdateView.UpdateObserver delegate

    override fun onUpdateClicked() {
        // Opens the intent returned by PlayStoreUtils for the current context.
        val intent = PlayStoreUtils.getPlayStoreIntent(context)
        startActivity(intent)
    }

    override fun showUpgradeRequired() {
        // Shows the update view and hides both the status view and the list, so nothing else of
        // the feed stays visible.
        errorUpdateView.isVisible = true

        // Reset flag if we are still loading/refreshing
        pullToRefreshView.isRefreshing = false

        // Hide the feed when an update is required
        emptyNudgeFeedView.isVisible = false
        pullToRefreshView.isVisible = false
    }

    //endregion

    //region ScoreView.ClickObserver delegate

    override fun onViewClicked() {
        val activity = activity
        // Skips the points screen when the activity is gone or finishing.
        if (activity == null || activity.isFinishing) {
            return
        }

        // Skip the refresh on the next resume
        refreshOnResume = false

        // Opens the points info screen for nudges with a fade transition and suppresses the next
        // resume's reload.
        val infoIntent = PointsInfoActivity.createIntent(activity, ReactionType.Nudge)
        startActivity(infoIntent)
        activity.overridePendingTransition (android.R.anim.fade_in, android.R.anim.fade_out)
    }

    //endregion

    override fun onDismissClicked() {
        // Stores the dismissal so that later presenters get false at onAttach, and hides the
        // banner in the current presenter right away.
        userPrefs.isNudgePendingPointsReminder = false
        nudgeFeedDataManager.hideBanner()
    }

    companion object {
        /**
         * Keys used to read the detail result, the badge broadcast and the open-text result.
         * Whatever produces these payloads must use the same strings.
         */
        private const val EXTRA_NUDGE_DETAIL_RESULT = "NUDGE_DETAIL_RESULT"
        private const val EXTRA_BADGE_STATUS = "badge_status_key"
        private const val EXTRA_OPEN_TEXT_RESULT = "open_text_result_key"
    }

}
