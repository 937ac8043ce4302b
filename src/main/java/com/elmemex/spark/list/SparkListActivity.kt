/*
 * Shows the sparks of one spark session as a paged, sortable list, and hands all loading, paging,
 * sorting, liking, deleting and translation work to SparkListController, which reports back
 * through the SparkListCallbacks methods. Launch arguments come from the intent or from saved
 * state, and the screen finishes at once if they or the user's API key or id are missing. The
 * needsReload flag ties the lifecycle together: it is set at creation, cleared when a list arrives
 * or a detail is opened, set again by compose or detail results, and checked in onResume to decide
 * on a reload. Scores from likes and new sparks build up in pointsState and are shown in the
 * points header. A local broadcast receiver forwards user block changes to the controller between
 * onCreate and onDestroy.
 */
package com.elmemex.spark.list

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.Menu
import android.view.MenuItem
import android.view.SubMenu
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.elmemex.DialogDisplayManager
import com.elmemex.MainActivity
import com.elmemex.R
import com.elmemex.base.GgmActionBarActivity
import com.elmemex.common.view.StatusView
import com.elmemex.common.view.bottomsheet.BottomSheetItem
import com.elmemex.common.view.bottomsheet.ModalBottomSheet
import com.elmemex.imageviewer.ImageViewerActivity
import com.elmemex.more.info.PointsInfoActivity
import com.elmemex.profile.publicprofile.PublicProfileActivity
import com.elmemex.spark.SparkCellAdapter
import com.elmemex.spark.compose.SparkComposeActivity
import com.elmemex.spark.detail.SparkDetailActivity
import com.elmemex.spark.header.SparkPointsHeaderView
import com.elmemex.spark.likes.SparkLikesActivity
import unnamed.AlertDialogBuilder
import unnamed.AnalyticsEvent
import unnamed.DiffItem
import unnamed.ErrorDialogFactory
import unnamed.EventLogger
import unnamed.IconDrawables
import unnamed.ImageSource
import unnamed.IntentArgsReader
import unnamed.LoadingProgressAdapter
import unnamed.LocalizedStrings
import unnamed.Logger
import unnamed.PointsCounts
import unnamed.PointsState
import unnamed.ReactionType
import unnamed.RowDelegateAdapter
import unnamed.ScoreAction
import unnamed.ScoreToastMapper
import unnamed.SparkCellViewable
import unnamed.SparkDeleteRepository
import unnamed.SparkLikeRepository
import unnamed.SparkRepository
import unnamed.SparkSessionRepository
import unnamed.SparkSort
import unnamed.SparkUnlikeRepository
import unnamed.ThemeColors
import unnamed.ThresholdScrollListener
import unnamed.TranslationDisplayMode
import unnamed.UserBlockTracker
import unnamed.UserPreferences
import unnamed.addMenuItemWithIcon
import unnamed.applyMenuItemIconAndTitle
import unnamed.openWeblink
import unnamed.toFeedOption
import unnamed.toSortOption

/**
 * Screen listing sparks.
 */
class SparkListActivity : GgmActionBarActivity(),
    SparkListController.SparkListCallbacks,
    SparkCellAdapter.Listener,
    SparkPointsHeaderView.HeaderObserver {

    // region Details
    /**
     * Launch arguments for this screen.
     */
    data class Args(
        /**
         * Spark session id.
         */
        val sparkSessionId: Long,
        /**
         * Spark session title.
         */
        val sparkSessionTitle: String?,
        /**
         * Whether media is enabled.
         */
        val isMediaEnabled: Boolean
    ) : Parcelable {

        /**
         * Returns 0 because the parcel holds only a long, a string and an int, with no file
         * descriptors or other special objects.
         */
        override fun describeContents(): Int = 0

        /**
         * Equal only when all three fields match. The reference check returns early for the same
         * instance, and any object of another type is unequal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is Args) {
                return false
            }
            if (sparkSessionId != other.sparkSessionId) {
                return false
            }
            if (sparkSessionTitle != other.sparkSessionTitle) {
                return false
            }
            if (isMediaEnabled != other.isMediaEnabled) {
                return false
            }
            return true
        }

        /**
         * Folds the same three fields with multiplier 31, so Args that are equal hash equally, and
         * a null title adds 0. For example, id 5, a null title and false give 5, then 31*5+0 =
         * 155, then 31*155 + 1237 = 6042.
         */
        override fun hashCode(): Int {
            var result = sparkSessionId.hashCode()
            result = 31 * result + (sparkSessionTitle?.hashCode() ?: 0)
            result = 31 * result + isMediaEnabled.hashCode()
            return result
        }

        override fun toString(): String {
            return "Args(sparkSessionId=$sparkSessionId, sparkSessionTitle=$sparkSessionTitle, isMediaEnabled=$isMediaEnabled)"
        }

        /**
         * Writes the id, then the title, then the flag as 1 or 0. createFromParcel must read in
         * exactly this order, or the fields come back shifted.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeLong(sparkSessionId)
            out.writeString(sparkSessionTitle)
            out.writeInt(if (isMediaEnabled) 1 else 0)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Args> = object : Parcelable.Creator<Args> {
                // Reads back in the order writeToParcel wrote. Any nonzero int becomes true, and a
                // null title stays null.
                override fun createFromParcel(source: Parcel) = Args(
                    source.readLong(),
                    source.readString(),
                    source.readInt() != 0)

                // Gives the framework an array of the requested size filled with nulls.
                override fun newArray(size: Int) = kotlin.arrayOfNulls<Args?>(size)
            }
        }
    }

    /**
     * The intent extra keys used here must match the ones read elsewhere: the args key in onCreate
     * and onSaveInstanceState, and the return key in onDetailResult.
     */
    companion object IntentFactory {
        /**
         * Create an intent, to start the spark list activity.
         *
         * @param context context.
         * @param sparkSessionId spark session id.
         * @param sparkSessionTitle spark session title.
         * @param  isMediaEnabled is media enabled.
         *
         */
        fun createIntent(context: Context, sparkSessionId: Long, sparkSessionTitle: String? = null, isMediaEnabled: Boolean = false): Intent {
            val intent = Intent(context, SparkListActivity::class.java)
            // Wraps the three values in one Parcelable Args under the key that onCreate reads.
            // Leaving the title null makes ensureLoaded fetch the session in onResume.
            intent.putExtra("spark_list_args_key", Args(sparkSessionId, sparkSessionTitle, isMediaEnabled))
            return intent
        }

        /**
         * Create a return intent.
         *
         * @param viewable spark return viewable.
         *
         */
        fun createReturnIntent(viewable: SparkCellViewable): Intent {
            val intent = Intent()
            // Stores the viewable under the same key that onDetailResult reads back from the
            // detail screen's result.
            intent.putExtra("SPARK_RETURN_OBJECT_KEY", viewable)
            return intent
        }
    }
    // endregion

    // region Members

    private lateinit var sparkDataManager: SparkListController
    /**
     * Delegate adapter holding both spark cells and loading rows. It receives the complete row
     * list on each onListReady call.
     */
    private lateinit var nudgeAdapter: RowDelegateAdapter
    private lateinit var recyclerView: RecyclerView
    private lateinit var pullRefreshView: SwipeRefreshLayout
    private lateinit var emptySparksView: StatusView
    private lateinit var sparkPointsHeaderView: SparkPointsHeaderView
    /**
     * Assigned only after onCreate has validated it, then replaced by a copy in onSessionLoaded.
     * Later intents and saved state therefore carry the loaded title and media flag.
     */
    private lateinit var args: Args
    /**
     * Kept so that a new long press or onPause can dismiss the sheet that is currently showing.
     */
    private var bottomSheet: ModalBottomSheet<BottomSheetItem.SparkAction>? = null
    /**
     * True after a score toast has been shown and until the next pause. While it is true,
     * updatePointsHeader leaves the header alone so the toast is not overwritten.
     */
    private var hasPendingScoreUpdate: Boolean = false
    /**
     * Adds up points from each applied score. Its currentPoints value feeds both the toast counts
     * and the plain header counts.
     */
    private val pointsState = PointsState()
    private lateinit var userPrefs: UserPreferences

    // spark compose launcher
    private val composeLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { activityResult -> onComposeResult(activityResult) }
    // spark detail launcher
    private val detailLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { activityResult -> onDetailResult(activityResult) }
    // broadcaster receiver to track user blocking
    private val userBlockingReceiver = object : BroadcastReceiver() {
        // Acts only when the block extra is present, and returns quietly if it cannot be read.
        // Otherwise it passes the target id and enabled flag to the controller, which updates the
        // matching rows.
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.hasExtra("USER_BOCKING_BROADCASTER_ARGS")) {
                val userBlockingArgs = IntentArgsReader.readExtra(intent.extras, "USER_BOCKING_BROADCASTER_ARGS", UserBlockTracker.BlockArgs::class.java) ?: return
                sparkDataManager.updateLikeState(userBlockingArgs.targetId(), userBlockingArgs.enabled())
            }
        }
    }
    // endregion

    // region GgmActionBarActivity
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.spark_list_activity)
        // Paints the window's decor view with the theme background colour behind the layout.
        window.decorView.setBackgroundColor(ThemeColors.background)
        userPrefs = UserPreferences(this)
        val user = userPrefs.user
        val apiKey = user.apiKey
        val userId = userPrefs.user.id
        // The sort comes from the intent or from saved state, and falls back to UNREAD. It has to
        // be set before the controller is built and before the options menu is created, because
        // both read it.
        sortOrder = IntentArgsReader.readExtraOrSavedValue(intent.extras, savedInstanceState, "SORT_OPTION_KEY", SparkSort::class.java) ?: SparkSort.UNREAD
        // Saved state is checked alongside the intent, so after recreation the restored Args keeps
        // any title that was loaded earlier.
        val args = IntentArgsReader.readExtraOrSaved(intent.extras, savedInstanceState, "spark_list_args_key", Args::class.java)

        // Any missing argument, API key or user id ends the screen here. The return skips all
        // later setup, so none of the lateinit views or the controller are initialised.
        if (args == null || apiKey.isNullOrBlank() || userId.isNullOrBlank()) {
            Logger.logWarning("onCreate - args is invalid: $args, currentUser: $user")
            finish()
            return
        }

        this.args = args
        val sparkSessionId = args.sparkSessionId

        // Registers this activity as the header's observer, so header taps reach onHeaderClick.
        sparkPointsHeaderView = findViewById<SparkPointsHeaderView>(R.id.spark_points_header_view).apply {
            setObserver(this@SparkListActivity)
        }

        // create spark data manager
        sparkDataManager = SparkListController(
            activityCompositeDisposable,
            userPrefs.hasInAppTranslationsFeature(),
            userPrefs.isSparkTranslationPreferred(),
            sortOrder,
            SparkSessionRepository.create(sparkSessionId),
            SparkRepository.create(sparkSessionId),
            SparkLikeRepository.create(),
            SparkUnlikeRepository.create(),
            SparkDeleteRepository.create(),
            userId,
            this,
            userPrefs
        )

        // create row delegate adapter
        RowDelegateAdapter().apply {
            // Cell events go to this activity through SparkCellAdapter.Listener.
            // LoadingProgressAdapter draws the loading rows.
            addDelegate(SparkCellAdapter(listener = this@SparkListActivity))
            addDelegate(LoadingProgressAdapter())
        }.also {
            nudgeAdapter = it
        }

        // configure spark list
        val activity = this
        findViewById<RecyclerView>(R.id.spark_recycler_view).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = nudgeAdapter
            // Passes 5 and an observer that calls refreshSparks, which asks the controller for the
            // next page.
            addOnScrollListener(ThresholdScrollListener(
                5,
                ThresholdScrollListener.ScrollObserver { refreshSparks() }
                ))
            // scroll to top on insert.
            adapter?.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                    super.onItemRangeInserted(positionStart, itemCount)
                    // Scrolls only for inserts at the very top. A new first row at position 0
                    // scrolls back up, while a page appended at position 20 leaves the scroll
                    // position as it is.
                    if (positionStart == 0) {
                        activity.recyclerView.scrollToPosition(0)
                    }
                }
            })

        }.also {
            recyclerView = it
        }

        // configure refresh layout
        findViewById<SwipeRefreshLayout>(R.id.spark_pull_refresh_layout).apply {
            // A pull gesture runs onPullRefresh. The spinner is turned off again by onListReady,
            // onLoadSparksError or onSessionError.
            setOnRefreshListener { onPullRefresh() }
        }.also {
            pullRefreshView = it
        }

        // configure empty view
        (findViewById<StatusView>(R.id.spark_empty_sparks_view)).apply {
            // Clears the status view before any list or empty state has been decided.
            reset()
        }.also {
            emptySparksView = it
        }

        // Initial load
        needsReload = true
        // Keeps the list hidden until the first onListReady or load error decides between the list
        // and the empty state.
        hideList()

        // Register a receiver to be notified when a user has been blocked/unblocked, and then update the list accordingly
        val localBroadcastManager = LocalBroadcastManager.getInstance(this)
        // Listens for the block notification action. This registration is paired with the
        // unregister call in onDestroy.
        localBroadcastManager.registerReceiver(userBlockingReceiver, IntentFilter("com.elmemex.user_blocking_notification"))
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The sort choices live in a submenu whose action item shows the sort icon and title.
        val sortMenuItem = menu.addSubMenu(LocalizedStrings.getSparkSortTitle())
        applyMenuItemIconAndTitle(sortMenuItem.item, IconDrawables.getSortIcon(), LocalizedStrings.getSparkSortTitle())
        addSortMenuItems(sortMenuItem)
        // Group 0 is Menu.NONE, the group of the six sort items. The disabled header sits in group
        // 1, so it is left out, and exclusive checking allows only one sort to be checked.
        sortMenuItem.setGroupCheckable(0, true, true) // exclusive
        // The compose action opens SparkComposeActivity. Its listener returns true to mark the
        // click as handled.
        addMenuItemWithIcon(menu,
            IconDrawables.getComposeIcon(),
            LocalizedStrings.getComposeSparkActionbarTitle()).
        setOnMenuItemClickListener { onComposeMenuItemClick() }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        super.onDestroy()
        //Unregister broadcaster
        val localBroadcastManager = LocalBroadcastManager.getInstance(this)
        // Removes the receiver registered in onCreate so broadcasts stop reaching this destroyed
        // activity.
        localBroadcastManager.unregisterReceiver(userBlockingReceiver)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The action bar's up arrow simply finishes this screen.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        // Clears the pending flag so that the next onResume shows plain counts again, and closes
        // any open action sheet.
        hasPendingScoreUpdate = false
        bottomSheet?.dismiss()
    }

    override fun onResume() {
        super.onResume()

        // Track view event
        val pageViewEventMetadata = AnalyticsEvent()
            .putLong("spark_session_id", args.sparkSessionId)
        // A page view is recorded on every resume, including returns from detail, compose or other
        // screens.
        lifecycleHelper.trackPageViewWith(EventLogger.PageViewEvent.Spark, pageViewEventMetadata)


        // update name of nav bar
        setActionBarTitle(args.sparkSessionTitle)

        // ensure session has been loaded. If not, load it.
        ensureLoaded()

        // update spark points header view
        updatePointsHeader()

        // Reload sparks
        if (needsReload) {
            // Activity results are delivered before onResume, so a reload requested by compose or
            // detail happens on the return. Opening a detail clears the flag, so an unchanged
            // return keeps the list as it was.
            sparkDataManager.reload()
        }
    }

    /**
     * Saves the current args and the controller's present sort order under the keys that onCreate
     * reads back.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        // store args
        outState.putParcelable("spark_list_args_key", args)
        // store current sort option
        outState.putSerializable("SORT_OPTION_KEY", sparkDataManager.getSortOrder())
        super.onSaveInstanceState(outState)
    }

    // endregion

    // region SparkListController.SparkListCallbacks
    override fun onListReady(rowItems: List<DiffItem>, page: Int) {
        // Stops the pull spinner and clears needsReload, so later resumes reuse this list until
        // something requests a reload.
        pullRefreshView.isRefreshing = false
        needsReload = false

        // An empty result shows the empty state but still passes the empty list to the adapter
        // below.
        if (rowItems.isEmpty()) {
            showEmptyState()
        } else {
            showList()
        }

        nudgeAdapter.setItems(rowItems)

        // Only pages after the first are recorded as load-more events, so initial loads and
        // reloads of page 1 are not tracked.
        if (page > 1) {
            // Track interaction event indicating another page of sparks was loaded
            val interactionEventMetadata = AnalyticsEvent()
                .putEnum("view", AnalyticsEvent.ViewName.Spark)
                .putInt("page", page)
            lifecycleHelper.trackInteractionWith(EventLogger.AppInteractionEvent.LoadMore, interactionEventMetadata)
        }
    }

    override fun onError(err: Throwable) {
        // Skips the error dialog when the activity is already finishing.
        if (!isFinishing) {
            DialogDisplayManager.showDialogWithLifecycle(ErrorDialogFactory.createErrorDialog(this, err))
        }
    }

    /**
     * A failed spark load stops the spinner, replaces the list with the empty state and then shows
     * the error dialog.
     */
    override fun onLoadSparksError(err: Throwable) {
        // handle loading error
        pullRefreshView.isRefreshing = false
        showEmptyState()
        onError(err)
    }

    /**
     * Copying into args lets saved state and the detail and compose intents carry the loaded
     * values. A non-null title also stops ensureLoaded from fetching the session again.
     */
    override fun onSessionLoaded(sparkSessionTitle: String, isMediaEnabled: Boolean) {
        // updated args
        args = args.copy(sparkSessionTitle = sparkSessionTitle, isMediaEnabled = isMediaEnabled)
        // update action bar title
        setActionBarTitle(sparkSessionTitle)
    }

    /**
     * A failed session load is logged, MainActivity is started with 2, and this screen finishes.
     */
    override fun onSessionError(err: Throwable) {
        pullRefreshView.isRefreshing = false
        Logger.logError(err, "received error when loading spark session - switching to spark tab")
        val mainIntent = MainActivity.createIntent(this, 2)
        startActivity(mainIntent)
        finish()
    }
    // endregion

    // region SparkCellAdapter.Listener
    override fun onCellClick(sparkCellViewable: SparkCellViewable) {
        openSparkDetail(sparkCellViewable)
    }

    override fun onCellLongPress(viewable: SparkCellViewable) {
        // Any earlier sheet is dismissed before a new one is built, so only one sheet is shown at
        // a time.
        bottomSheet?.dismiss()
        // create new spark actions bottom sheet and display
        bottomSheet = ModalBottomSheet.createForSpark(
            viewable,
            userPrefs.hasUserBlockingFeature(),
            object: ModalBottomSheet.SelectionListener<BottomSheetItem.SparkAction> {
                override fun onSelected(option: BottomSheetItem.SparkAction) {
                    // Options other than the three handled here do nothing, but the sheet is still
                    // dismissed after any selection.
                    when (option) {
                        is BottomSheetItem.ViewLikesItem -> openLikesList(viewable)
                        is BottomSheetItem.DeleteItem -> showDeleteDialog(viewable)
                        is BottomSheetItem.SparkReportMessageItem -> showReportDialog(viewable)
                        else -> {}
                    }
                    // bottom sheet has been selected
                    bottomSheet?.dismiss()
                }
            })
        bottomSheet?.show(supportFragmentManager)
    }

    override fun onLikeToggled(sparkCellViewable: SparkCellViewable) {
        // Track spark like/unlike event
        val sparkEventMetadata = AnalyticsEvent()
            .putLong("spark_id", sparkCellViewable.sparkId())
            .putEnum("spark_type", sparkCellViewable.toFeedOption())

        // The cell's current liked state chooses the action: a liked cell is unliked and an
        // unliked cell is liked. Each action is tracked under its own event.
        if (sparkCellViewable.isLiked()) {
            // Unlike spark
            lifecycleHelper.trackInteractionWith(EventLogger.AppInteractionEvent.SparkUnlike, sparkEventMetadata)
            sparkDataManager.unlikeSpark(sparkCellViewable)
        } else {
            // Like spark
            lifecycleHelper.trackInteractionWith(EventLogger.AppInteractionEvent.SparkLike, sparkEventMetadata)
            sparkDataManager.likeSpark(sparkCellViewable)
        }
    }

    /**
     * The controller reports the score from a like here, and it goes through the same path as a
     * new spark's score.
     */
    override fun onLikedSpark(score: ScoreAction) {
        applyCreatedScore(score)
    }

    override fun onImageClick(viewable: SparkCellViewable) {
        val imageSource = viewable.imageSource()
        // Opens the image viewer only for remote images on cells that are not marked sensitive.
        // Local or sensitive images do nothing.
        if (imageSource is ImageSource.RemoteImage && !viewable.isSensitive()) {
            startActivity(ImageViewerActivity.createIntent(baseContext, imageSource.url))
        }
    }

    override fun onMentionUserClick(viewable: SparkCellViewable, userId: Int) {
        // Ignores taps that arrive while the activity is finishing.
        if (isFinishing) {
            return
        }

        // track interaction with mention user
        val metadata = AnalyticsEvent()
            .putString("source", "spark")
            .putInt("user_id", userId)
            .putLong("spark_session_id", args.sparkSessionId)
            .putLong("spark_id", viewable.sparkId())
        lifecycleHelper.trackInteractionWith(EventLogger.AppInteractionEvent.ViewSentMentionUser, metadata)

        startActivity(PublicProfileActivity.createIntent(this, userId))
    }

    override fun onTextLinkClick(viewable: SparkCellViewable, url: String) {
        // Logs the viewable and url, tracks the tap with session and spark ids, then hands the url
        // to openWeblink.
        Logger.log("onClickTextLink: $viewable, $url")

        // track interaction with text link
        val metadata = AnalyticsEvent()
            .putString("source", "spark")
            .putString("url", url)
            .putLong("spark_session_id", args.sparkSessionId)
            .putLong("spark_id", viewable.sparkId())
        lifecycleHelper.trackInteractionWith(EventLogger.AppInteractionEvent.OpenTextUrl, metadata)

        openWeblink(this, url)
    }

    override fun onCellDetailClick(sparkCellViewable: SparkCellViewable) {
        openSparkDetail(sparkCellViewable)
    }

    override fun onProfileClick(sparkCellViewable: SparkCellViewable) {

        // Anonymous sparks have no profile to open, so the tap is neither tracked nor acted on.
        if (sparkCellViewable.isAnonymous) {
            // no profile for anonymous spark.
            return
        }

        // Track interaction event indicating public profile was opened from spark
        val publicProfileEventMetadata = AnalyticsEvent()
            .putEnum("source", AnalyticsEvent.ProfileSource.Spark)
        lifecycleHelper.trackInteractionWith(EventLogger.AppInteractionEvent.OpenedPublicProfile, publicProfileEventMetadata)

        startActivity(PublicProfileActivity.createIntent(this, sparkCellViewable.authorId()))
    }

    /**
     * The metadata records whether the cell is showing its translation and the controller's
     * isOwnListState value. The viewable is then passed to updateSpark.
     */
    override fun onTranslationToggle(viewable: SparkCellViewable) {
        // Track interaction event
        val metadata = AnalyticsEvent()
            .putLong("spark_id", viewable.sparkId())
            .putBoolean("translation_enabled", viewable.translation().displayMode() == TranslationDisplayMode.DISPLAY_TRANSLATION)
            .putBoolean("spark_preferred_translation_enabled", sparkDataManager.isOwnListState())

        lifecycleHelper.trackInteractionWith(EventLogger.AppInteractionEvent.SparkToggleTranslation, metadata)
        sparkDataManager.updateSpark(viewable)
    }

    override fun onHeaderClick() {
        if (isFinishing) {
            return
        }
        startActivity(PointsInfoActivity.createIntent(this, ReactionType.Spark))
        // Replaces the default transition into the points info screen with a fade.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }
    // endregion

    // region Implementation
    private fun refreshSparks() {
        // Triggered by the scroll listener. The controller decides which page comes next.
        sparkDataManager.loadNextPage()
    }

    private fun onPullRefresh() {
        // Track refresh event
        val interactionEventMetadata = AnalyticsEvent()
            .putEnum("view", AnalyticsEvent.ViewName.Spark)
        lifecycleHelper.trackInteractionWith(EventLogger.AppInteractionEvent.Refresh, interactionEventMetadata)
        // Reloads from the start and is tracked as a refresh. The spinner stays on until a
        // callback clears it.
        sparkDataManager.reload()
    }

    /**
     * Set in onCreate from the intent, saved state or the UNREAD default, and compared by
     * addSortItem to decide which menu item starts checked.
     */
    private var sortOrder: SparkSort = SparkSort.UNREAD
    // flag to indicate whether data load is needed
    private var needsReload = true

    /**
     * The header is disabled, not checkable and placed in group 1, so it acts only as a label
     * above the six sort items in group 0.
     */
    private fun addSortMenuItems(item: SubMenu) {
        // disabled header item in its own group
        item.add(1, Menu.NONE, Menu.NONE, LocalizedStrings.getSparkSortTitle()).apply {
            isCheckable = false
            isEnabled = false

        }

        addSortItem(item,
            LocalizedStrings.getSparkSortUnread(),
            SparkSort.UNREAD)
        addSortItem(item,
            LocalizedStrings.getSparkSortRecent(),
            SparkSort.RECENT)
        addSortItem(item,
            LocalizedStrings.getSparkSortPopular(),
            SparkSort.POPULAR)
        addSortItem(item,
            LocalizedStrings.getSparkSortComments(),
            SparkSort.COMMENTS)
        addSortItem(item,
            LocalizedStrings.getSparkSortMine(),
            SparkSort.MINE)
        addSortItem(item,
                LocalizedStrings.getSparkSortTeam(),
                SparkSort.TEAM)
    }

    // Show the list of sparks.
    private fun showList() {
        // Hides the empty view and shows the list, the reverse of showEmptyState.
        emptySparksView.visibility = View.GONE
        recyclerView.visibility = View.VISIBLE
    }

    // Hide the list of sparks.
    private fun hideList() {
        recyclerView.visibility = View.GONE
    }

    // Show the empty state UX.
    private fun showEmptyState() {
        // Hides the list and fills the status view with the localized empty title and message
        // before showing it.
        hideList()
        emptySparksView.setTitleText(LocalizedStrings.getSparkEmptyTitle())
        emptySparksView.setBodyText(LocalizedStrings.getSparkEmptyMessage())
        emptySparksView.show()
    }

    // Open a spark detail.
    private fun openSparkDetail(sparkCellViewable: SparkCellViewable) {
        // Returning from the detail screen would otherwise reuse whatever flag was set.
        // onDetailResult can set it again when the detail screen asks for a reload.
        needsReload = false // don't reload if we go to the spark details and come back

        // Track interaction event
        val metadata = AnalyticsEvent()
            .putLong("spark_id", sparkCellViewable.sparkId())
            .putEnum("spark_type", sparkCellViewable.toFeedOption())
        lifecycleHelper.trackInteractionWith(EventLogger.AppInteractionEvent.SparkDetail, metadata)

        // Passes the spark, the full session arguments and the current viewable, so the detail
        // screen can return an updated copy.
        val intent = SparkDetailActivity.createIntent(this,
            sparkCellViewable.sparkId(),
            sparkSessionId = args.sparkSessionId,
            sparkSessionTitle = args.sparkSessionTitle,
            isMediaEnabled = args.isMediaEnabled,
            sparkCellViewable = sparkCellViewable)
        detailLauncher.launch(intent)
    }

    // Open the list of likes for a spark.
    private fun openLikesList(sparkCellViewable: SparkCellViewable) {
        // Likes are opened with a plain start, so no result comes back from that screen.
        startActivity(SparkLikesActivity.createIntent(this, sparkCellViewable.sparkId()))
    }

    // Check if the session details need to be loaded. If yes, dispatch loading.
    private fun ensureLoaded() {
        // A null title means the session details are not known yet, as when the intent's default
        // title was used. Once onSessionLoaded fills it in, the load is not repeated.
        if (args.sparkSessionTitle == null) {
            sparkDataManager.loadSparkSession()
        }
    }

    private fun onComposeMenuItemClick(): Boolean {
        // Track interaction event for new spark
        val metadata = AnalyticsEvent()
            .putLong("spark_session_id", args.sparkSessionId)
        lifecycleHelper.trackInteractionWith(EventLogger.AppInteractionEvent.SparkNew, metadata)

        val composeIntent =
            SparkComposeActivity.createIntent(this, args.sparkSessionId, args.isMediaEnabled)
        // Launched through composeLauncher so that onComposeResult receives the outcome.
        composeLauncher.launch(composeIntent)
        return true
    }

    // region Compose
    // handle spark compose activity result. if there's a created score, show it.
    private fun onComposeResult(activityResult: ActivityResult) {
        Logger.log("composeLauncher -  $activityResult")
        // handle result data.
        // Reload sparks on success unless needsReload is already set to true.
        if (!needsReload) {
            // Can only turn the flag on, never off. With needsReload false, RESULT_OK sets it to
            // true and a cancel leaves it false, while a flag that is already true stays true
            // either way.
            needsReload = (activityResult.resultCode == RESULT_OK)
        }

        // Read before the result code is checked. A missing data intent or a missing extra gives
        // null, and no score is applied.
        val created = IntentArgsReader.readExtra(activityResult.data?.extras, "created_new_spark_score_action", ScoreAction::class.java)
        if (activityResult.resultCode == RESULT_OK && created != null) {
            applyCreatedScore(created)
        }
    }
    // endregion

    // region Detail
    // handle spark detail activity result. if there's a return object, update the corresponding spark.
    private fun onDetailResult(activityResult: ActivityResult) {

        Logger.log("detailLauncher -  $activityResult")
        // handle result data.
        // a result code of 2 requests a reload, unless one is already pending
        if (!needsReload) {
            // A result code of 2 sets the flag, and any other code leaves it false. A flag that is
            // already true is kept.
            needsReload = activityResult.resultCode == 2
        }

        // a result code of 3 carries an updated spark
        if (activityResult.resultCode == 3) {
            // A result code of 3 without a readable viewable returns without touching the list. A
            // readable one is handed to the controller to replace the matching spark.
            val updated = IntentArgsReader.readExtra(activityResult.data?.extras, "SPARK_RETURN_OBJECT_KEY", SparkCellViewable::class.java) ?: return
            sparkDataManager.replaceSpark(updated)
        }
    }
    // endregion

    private fun applyCreatedScore(score: ScoreAction?) {
        // Null scores and scores that fail isValid change neither the points nor the header.
        if (score == null || !score.isValid()) {
            return
        }

        // update points state
        hasPendingScoreUpdate = true
        pointsState.updatePoints(score.points())
        // display spark points toast
        val toast = ScoreToastMapper.toToast(score)
        // Builds the counts from the running total and passes true, unlike updatePointsHeader,
        // which passes false.
        val counts = PointsCounts(pointsState.currentPoints(), true)
        sparkPointsHeaderView.showToast(toast, counts)
    }

    private fun updatePointsHeader() {
        // Leaves the header untouched while a score toast from this session is pending.
        if (hasPendingScoreUpdate) {
            return
        }
        val counts = PointsCounts(pointsState.currentPoints(), false)
        sparkPointsHeaderView.updateCounts(counts)
    }

    private fun onSortSelected(item: MenuItem, sort: SparkSort, menuItem: MenuItem): Boolean {
        // Checks the tapped item, and the exclusive group unchecks the others. The choice is
        // tracked, the controller is given the new order, and true marks the click as handled.
        item.isChecked = true
        val metadata = AnalyticsEvent()
            .putEnum("spark_sort_type", sort.toSortOption())
        lifecycleHelper.trackInteractionWith(EventLogger.AppInteractionEvent.SparkSort, metadata)
        sparkDataManager.setSortOrder(sort)
        return true
    }

    private fun addSortItem(menu: SubMenu, title: CharSequence,
                            sort: SparkSort) {
        menu.add(Menu.NONE, Menu.NONE, Menu.NONE, title).apply {
            // Only the item whose sort equals sortOrder starts checked, so exactly one of the six
            // items is checked when the menu is built.
            isChecked = sortOrder == sort

        }.setOnMenuItemClickListener {
            onSortSelected(it, sort, it)
        }
    }

    private fun showReportDialog(viewable: SparkCellViewable){
        // Does nothing while the activity is finishing.
        if (isFinishing) {
            return
        }

        // Track interaction event.
        val metadata = AnalyticsEvent()
            .putEnum("type", AnalyticsEvent.ReportType.Spark)
            .putInt("reported_user_id", viewable.authorId().toInt())
            .putInt("spark_id", viewable.sparkId().toInt())
            .putInt("spark_session_id", args.sparkSessionId.toInt())

        val textContent = viewable.textContent()
        // Reported text is attached only when it is non-null and not blank.
        if (textContent != null && !textContent.isBlank()) {
            metadata.putString("reported_content", textContent.toString())
        }

        val imageSource = viewable.imageSource()
        // A remote image's url is added as well, so a report can carry both text and image.
        if (imageSource is ImageSource.RemoteImage) {
            // Add remote image url to the report content
            metadata.putString("reported_content_url", imageSource.url)
        }

        lifecycleHelper.trackInteractionWith(EventLogger.AppInteractionEvent.ReportUserContent, metadata)

        // After tracking the report, shows a confirmation dialog. Its OK button has no listener,
        // so it only closes the dialog.
        val alertDialog = AlertDialogBuilder(this)
            .setTitle(LocalizedStrings.getReportContentSuccessTitle())
            .setMessage(LocalizedStrings.getReportContentSuccessMessage())
            .setPositiveButton(LocalizedStrings.getOkButtonTitle(), null)
            .create()

        DialogDisplayManager.showDialogWithLifecycle(alertDialog)
    }

    private fun showDeleteDialog(viewable: SparkCellViewable){
        if (isFinishing) {
            return
        }

        // The spark is deleted only from the positive button, which tracks the event first. Cancel
        // has no listener and only closes the dialog.
        val alertDialog = AlertDialogBuilder(this)
            .setMessage(LocalizedStrings.getSparkDeleteDialogMessage())
            .setPositiveButton(LocalizedStrings.getDeleteButtonTitle()) { _: DialogInterface, _: Int ->

                // Track interaction event
                val metadata = AnalyticsEvent()
                    .putLong("spark_id", viewable.sparkId())
                lifecycleHelper.trackInteractionWith(EventLogger.AppInteractionEvent.SparkDelete, metadata)

                sparkDataManager.deleteSpark(viewable)
            }
            .setNegativeButton(LocalizedStrings.getCancelButtonTitle(), null)
            .create()

        DialogDisplayManager.showDialogWithLifecycle(alertDialog)
    }
    // endregion
}
