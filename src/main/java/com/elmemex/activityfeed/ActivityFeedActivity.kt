/*
 * Runs the activity feed screen. onCreate builds an ActivityFeedPresenter over several repository
 * singletons and an ActivityFeedListView, wires the list's load-more and pull-to-refresh callbacks
 * to the presenter, and then starts the first reload. The presenter reports rows, load completion
 * and errors back through the Listener methods. The row adapters, the swipe callback and the
 * update row report user actions through the other interfaces this class implements. Each of those
 * handlers logs an analytics event and then either opens another screen or asks the presenter to
 * clear, unsend or prepend items. The options menu depends on presenter state, so every finished
 * load invalidates it and it is rebuilt.
 */
package com.elmemex.activityfeed

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.elmemex.DialogDisplayManager
import com.elmemex.R
import com.elmemex.activityfeed.row.announcement.AnnouncementAdapter
import com.elmemex.activityfeed.row.broadcastmessage.BroadcastMessageAdapter
import com.elmemex.activityfeed.row.mention.ActivityFeedMentionAdapter
import com.elmemex.activityfeed.row.title.ActivityFeedTitleAdapter
import com.elmemex.base.GgmActionBarActivity
import com.elmemex.broadcastmessage.compose.BroadcastMessageComposeActivity
import com.elmemex.broadcastmessage.groups.BroadcastMessageGroupSelectionActivity
import com.elmemex.common.recyclerview.update.UpdateView
import com.elmemex.common.view.bottomsheet.BottomSheetItem
import com.elmemex.common.view.bottomsheet.ModalBottomSheet
import com.elmemex.profile.publicprofile.PublicProfileActivity
import com.elmemex.spark.detail.SparkDetailActivity
import unnamed.ActivityFeedCreator
import unnamed.ActivityFeedMentionItem
import unnamed.ActivityFeedRepository
import unnamed.ActivityFeedTitleItemViewModel
import unnamed.AlertDialogBuilder
import unnamed.AnalyticsEvent
import unnamed.AnnouncementItem
import unnamed.AppSnackBar
import unnamed.BroadcastMessageGroupRepository
import unnamed.BroadcastMessageItem
import unnamed.BroadcastMessageItemViewModel
import unnamed.BroadcastMessageRefreshCheckRepository
import unnamed.BroadcastMessageRepository
import unnamed.ClearOption
import unnamed.DiffItem
import unnamed.EventLogger
import unnamed.FullEntityRefreshCheckRepository
import unnamed.IconDrawables
import unnamed.Identifiable
import unnamed.LocalizedStrings
import unnamed.Logger
import unnamed.PlayStoreHelper
import unnamed.ServerTimeRepository
import unnamed.SparkActivityItem
import unnamed.SparkCommentItem
import unnamed.SparkReplyItem
import unnamed.SwipeLanguageCallback
import unnamed.UserPreferences
import unnamed.addMenuItemWithIcon
import unnamed.openWeblink

/**
 * The activity implements every observer interface so that it can pass itself into each observer
 * slot of ActivityFeedListView. Every user action in the list then lands in one of the override
 * regions below.
 */
class ActivityFeedActivity: GgmActionBarActivity(),
    ActivityFeedPresenter.Listener,
    AnnouncementAdapter.AnnouncementClickListener,
    BroadcastMessageAdapter.BroadcastMessageListener,
    ActivityFeedTitleAdapter.AdapterObserver,
    ActivityFeedMentionAdapter.AdapterObserver,
    UpdateView.UpdateObserver,
    SwipeLanguageCallback.SwipeObserver {

    companion object {
        /**
         * Builds a plain explicit intent with no extras, because the screen reads the current user
         * and organization from UserPreferences.
         */
        fun newIntent(context: Context) : Intent {
            return Intent(context, ActivityFeedActivity::class.java)
        }

        // The names the bells, the More tab and the broadcast screens use.
        fun createIntent(context: Context) = newIntent(context)
        fun getStartIntent(context: Context) = newIntent(context)
    }

    // region Fields
    private lateinit var userPrefs: UserPreferences
    /**
     * Assigned in onCreate, but only after the current user id has been found.
     */
    private lateinit var listView: ActivityFeedListView
    private lateinit var dataManager: ActivityFeedPresenter
    /**
     * Holds at most one report sheet at a time. A new long-press dismisses the old sheet before
     * replacing it, and onPause dismisses whatever is open.
     */
    private var bottomSheet: ModalBottomSheet<BottomSheetItem.SheetItemMarker>? = null
    // endregion

    // region GgmActionBarActivity, GgmActivity
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.standard_toolbar_container_activity)

        userPrefs = UserPreferences(this)
        val userId = userPrefs.getCurrentUserId()
        val organizationId = userPrefs.getUser().getOrganization().getId()
        // With no current user id, the screen closes before any presenter or list view is built.
        if (userId == null) {
            finish()
            return
        }

        // The presenter receives the base activity's composite disposable and this activity as its
        // Listener. The feed creator is looked up per organization id.
        dataManager = ActivityFeedPresenter(activityCompositeDisposable, this,
            ActivityFeedCreator.getInstance(organizationId),
            ActivityFeedRepository.getInstance(),
            FullEntityRefreshCheckRepository.getInstance(), ServerTimeRepository.getInstance(),
            BroadcastMessageRefreshCheckRepository.getInstance(),
            BroadcastMessageRepository.getInstance(),
            BroadcastMessageGroupRepository.getInstance()
        )
        // The two lambdas are the load-more and pull-to-refresh hooks. The six uses of this fill
        // the announcement, broadcast, title, mention, update and swipe observer parameters, in
        // that order.
        listView = ActivityFeedListView(this,
            { dataManager.loadNextPage() },
            { dataManager.reload() },
            this, this, this, this, this, this
        )

        val viewGroup = findViewById<FrameLayout>(R.id.controller_container)
        viewGroup.addView(listView)

        // Starts the first load. The results come back asynchronously through showItems, onLoaded
        // or onLoadError.
        dataManager.reload()
    }

    override fun onStart() {
        super.onStart()

        setActionBarTitle(LocalizedStrings.getActivityFeedNavTitle())
    }

    override fun onResume() {
        super.onResume()

        lifecycleHelper.trackPageView(EventLogger.PageViewEvent.ActivityFeed)
    }

    override fun onPause() {
        super.onPause()

        // Keeps a report sheet from staying on screen once the activity leaves the foreground.
        bottomSheet?.dismiss()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The compose entry appears only while the presenter reports permission. Because onLoaded
        // invalidates the menu, this check runs again after every load.
        if (dataManager.isPermissionGranted) {
            menu.addMenuItemWithIcon(
                IconDrawables.getComposeIcon(),
                LocalizedStrings.getBroadcastMessageComposeNavTitle()
            ).setOnMenuItemClickListener {
                openBroadcastCompose()
                true
            }
        }

        return super.onCreateOptionsMenu(menu)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        // On successful message creation, display response on list
        BroadcastMessageComposeActivity.intentFactory.getCreationResponse(intent)?.let { response ->
            val item = BroadcastMessageItemViewModel.FACTORY.create(response)
            dataManager.prependItem(item)

            Logger.debug("display creation response: $response, viewModel: $item")
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The toolbar's home arrow behaves like the system back action.
            android.R.id.home -> {
                onBackPressedDispatcher.onBackPressed()
                return true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
    // endregion

    // region ActivityFeedPresenter.Listener
    override fun showItems(rowItems: List<DiffItem>) {
        listView.setItems(rowItems)
    }

    override fun onLoaded() {
        // Forces onCreateOptionsMenu to run again, so that the compose item reflects the
        // permission the presenter has just loaded.
        invalidateOptionsMenu()
    }

    override fun onLoadError(throwable: Throwable) {
        // Load failures are handed to the list view to display. Clear and unsend failures below
        // only show a snackbar and leave the list as it is.
        listView.handleError(throwable)
    }

    override fun onClearError(throwable: Throwable) {
        AppSnackBar.showErrorLength(this, LocalizedStrings.getActivityFeedDeletionErrorMessage(), 0, false).show()
    }

    override fun onUnsendError(throwable: Throwable) {
        AppSnackBar.showErrorLength(this, LocalizedStrings.getBroadcastMessageUnsendErrorMessage(), 0, false).show()
    }
    // endregion

    // region AnnouncementAdapter.AnnouncementClickListener
    override fun onLinkClicked(viewable: AnnouncementItem, url: String) {
        // Each user-driven handler returns early while the activity is finishing, so nothing is
        // started or logged from a closing screen.
        if (isFinishing) return

        // The analytics event is recorded only when openWeblink reports that it opened the URL.
        if (openWeblink(this, url)) {
            lifecycleHelper.trackInteractionWith(
                EventLogger.AppInteractionEvent.OpenTextUrl,
                AnalyticsEvent()
                    .putString("source", "announcement")
                    .putString("url", url)
            )
        }
    }
    // endregion

    // region BroadcastMessageAdapter.BroadcastMessageListener
    override fun onUnsend(item: BroadcastMessageItem) {
        if (isFinishing) return

        // Despite its name, this callback opens a report sheet for the message, and only when the
        // user has the blocking feature. Any earlier sheet is dismissed first.
        if (userPrefs.hasUserBlockingFeature()) {
            bottomSheet?.dismiss()
            bottomSheet = ModalBottomSheet.FACTORY.newInstance(
                item,
                object : ModalBottomSheet.SelectionListener<BottomSheetItem.SheetItemMarker> {
                    override fun onSelected(option: BottomSheetItem.SheetItemMarker) {
                        // Only the report option triggers an action. Any other selected option
                        // simply closes the sheet.
                        when (option) {
                            is BottomSheetItem.BroadcastReportMessageItem -> {
                                reportContent(item)
                            }
                        }

                        bottomSheet?.dismiss()
                    }
                })
            bottomSheet?.show(supportFragmentManager)
        }
    }

    override fun onBroadcastMessageUrlClick(viewable: BroadcastMessageItem, url: String) {
        openTextUrl(url, viewable.id)
    }
    // endregion

    // region ActivityFeedMentionAdapter.AdapterObserver
    override fun onRowClick(viewable: ActivityFeedMentionItem) {
        // All three mention kinds carry the same spark fields and open spark detail in the same
        // way. Any other ActivityFeedMentionItem subtype is ignored.
        when (viewable) {
            is SparkActivityItem -> {
                openSparkDetail(
                    viewable.id, viewable.sparkSessionId, viewable.sparkParentId, viewable.sparkId
                )
            }
            is SparkCommentItem -> {
                openSparkDetail(
                    viewable.id, viewable.sparkSessionId, viewable.sparkParentId, viewable.sparkId
                )
            }
            is SparkReplyItem -> {
                openSparkDetail(
                    viewable.id, viewable.sparkSessionId, viewable.sparkParentId, viewable.sparkId
                )
            }
        }
    }

    override fun onUrlClick(viewable: ActivityFeedMentionItem, url: String) {
        openTextUrl(url, viewable.id)
    }

    override fun onMentionClick(viewable: ActivityFeedMentionItem, userId: Int) {
        if (isFinishing) return

        // Logs which user was tapped and from which activity row before the profile screen opens.
        lifecycleHelper?.trackInteractionWith(
            EventLogger.AppInteractionEvent.ViewSentMentionUser,
            AnalyticsEvent()
                .putString("source", "activity_feed")
                .putInt("user_id", userId)
                .putLong("activity_id", viewable.id)
        )

        startActivity(PublicProfileActivity.launcher.newIntent(this, userId))
    }
    // endregion

    // region ActivityFeedTitleAdapter.AdapterObserver
    override fun onClearClick(viewModel: ActivityFeedTitleItemViewModel) {
        // TODAY clears today's items and PAST clears older ones, each after logging its own type.
        // A click on any other title type does nothing.
        when (viewModel.type) {
            ActivityFeedTitleItemViewModel.TitleType.TODAY -> {
                lifecycleHelper.trackInteractionWith(
                    EventLogger.AppInteractionEvent.BulkRemoveActivityFeedItem,
                    AnalyticsEvent()
                        .putString("type", "today")
                )

                dataManager.clearTodayItems()
            }
            ActivityFeedTitleItemViewModel.TitleType.PAST -> {
                lifecycleHelper.trackInteractionWith(
                    EventLogger.AppInteractionEvent.BulkRemoveActivityFeedItem,
                    AnalyticsEvent()
                        .putString("type", "past")
                )

                dataManager.clearOlderItems()
            }
            else -> {}
        }
    }
    // endregion

    // region SwipeLanguageCallback.SwipeObserver
    override fun onItemSwiped(item: DiffItem?, viewHolder: RecyclerView.ViewHolder) {
        // A swiped broadcast message that can be unsent asks for confirmation first. Any other
        // identifiable row that allows clearing or bulk clearing is logged and cleared at once.
        // All other rows are ignored. Because the unsend check comes first, a broadcast message
        // without CAN_UNSEND still falls through to the clear branch when its option allows
        // clearing.
        if (item is BroadcastMessageItem &&
            item.clearOption == ClearOption.CAN_UNSEND) {
            showUnsendDialog(item.id, item.broadcastMessageId, viewHolder)
        } else if (item is Identifiable &&
            (item.clearOption == ClearOption.CAN_CLEAR || item.clearOption == ClearOption.CAN_BULK_CLEAR)) {
            lifecycleHelper.trackInteractionWith(
                EventLogger.AppInteractionEvent.RemoveActivityFeedItem,
                AnalyticsEvent()
                    .putLong("activity_id", item.id)
            )

            dataManager.clearActivity(item.id)
        }
    }
    // endregion

    // region UpdateView.UpdateObserver
    override fun onUpdateClicked() {
        if (isFinishing) return

        // Opens the store listing built by PlayStoreHelper when the update row is tapped.
        startActivity(PlayStoreHelper.getPlayStoreIntent(this))
    }
    // endregion

    // region Actions
    private fun openBroadcastCompose() {
        if (isFinishing) return

        lifecycleHelper.trackInteraction(
            EventLogger.AppInteractionEvent.BroadcastGroupSelectionOpen
        )

        // The group ids come from the presenter's loaded state.
        val groupIds = dataManager.groupIds

        // Exactly one group skips the selection step. For example, groupIds [7] opens compose for
        // group 7 directly, while an empty list or [7, 9] opens the group selection screen.
        if (groupIds.size == 1) {
            startActivity(
                BroadcastMessageComposeActivity.intentFactory.createForGroups(this, groupIds)
            )
        } else {
            startActivity(BroadcastMessageGroupSelectionActivity.newIntent(this))
        }
    }

    private fun openTextUrl(url: String, activityId: Long) {
        if (isFinishing) return

        if (openWeblink(this, url)) {
            lifecycleHelper.trackInteractionWith(
                EventLogger.AppInteractionEvent.OpenTextUrl,
                AnalyticsEvent()
                    .putString("source", "activity_feed")
                    .putString("url", url)
                    .putLong("activity_id", activityId)
            )
        }
    }

    private fun openSparkDetail(
        activityId: Long,
        sparkSessionId: Long?,
        sparkParentId: Long?,
        sparkId: Long?,
    ) {
        // Open the parent spark when there is one, else the spark itself
        val parentSparkId = if (sparkParentId == null) sparkId else sparkParentId

        // Without a session id or a resolved spark id there is nothing to open, so the method
        // returns without logging anything.
        if (isFinishing || sparkSessionId == null || parentSparkId == null) return

        // The event records the raw sparkId, which may be null and so goes in through putObject,
        // rather than the resolved parent id used for navigation.
        lifecycleHelper.trackInteractionWith(
            EventLogger.AppInteractionEvent.RedirectFromActivityFeed,
            AnalyticsEvent()
                .putString("type", "spark")
                .putLong("activity_id", activityId)
                .putLong("spark_session_id", sparkSessionId)
                .putObject("spark_id", sparkId)
        )

        startActivity(
            SparkDetailActivity.IntentFactory.newIntent(
                this, parentSparkId, sparkSessionId, activityId
            )
        )
    }

    private fun showUnsendDialog(
        activityId: Long,
        broadcastMessageId: Long,
        viewHolder: RecyclerView.ViewHolder,
    ) {
        if (isFinishing) return

        val alertDialog = AlertDialogBuilder(this).apply {
            setTitle(LocalizedStrings.getBroadcastMessageUnsendConfirmTitle())
            setMessage(LocalizedStrings.getBroadcastMessageUnsendConfirmMessage())
            // Confirming logs the unsend and hands it to the presenter. The row's final state then
            // comes from the presenter's next update, or from onUnsendError.
            setPositiveButton(LocalizedStrings.getBroadcastMessageUnsendButton()) { _, _ ->
                lifecycleHelper.trackInteractionWith(
                    EventLogger.AppInteractionEvent.BroadcastMesageUnsend,
                    AnalyticsEvent()
                        .putLong("broadcast_message_id", broadcastMessageId)
                )

                dataManager.unsendActivity(activityId, broadcastMessageId)
            }
            // Cancelling rebinds the swiped row so that it slides back into place instead of
            // staying swiped out.
            setNegativeButton(LocalizedStrings.getCancelButtonTitle()) { _, _ ->
                listView.resetRowSwipe(viewHolder)
            }
        }.create()

        // The dialog is shown through DialogDisplayManager's lifecycle-aware display rather than
        // by calling show() directly.
        DialogDisplayManager.showDialogWithLifecycle(alertDialog)
    }

    private fun reportContent(item: BroadcastMessageItem) {
        if (isFinishing) return

        // The report is recorded as an analytics event carrying the message text and broadcast id.
        // The user then sees a success dialog whose OK button has no listener.
        lifecycleHelper.trackInteractionWith(
            EventLogger.AppInteractionEvent.ReportUserContent,
            AnalyticsEvent()
                .putObject("type", AnalyticsEvent.ContentType.Broadcast)
                .putString("reported_content", item.messageText)
                .putLong("broadcast_id", item.broadcastMessageId)
        )

        val alertDialog = AlertDialogBuilder(this).apply {
            setTitle(LocalizedStrings.getReportContentSuccessTitle())
            setMessage(LocalizedStrings.getReportContentSuccessMessage())
            setPositiveButton(LocalizedStrings.getOkButtonTitle(), null)
        }.create()

        DialogDisplayManager.showDialogWithLifecycle(alertDialog)
    }
    // endregion
}
