/*
 * Builds a SparkDetailPresenter from the launch arguments and the stored user, then acts as its
 * view. The presenter loads pages, posts comments, likes and deletes, and calls back here to show
 * items, errors, progress and results. The adapter, the comment input, the mention list and the
 * image picker report user actions to this activity, which forwards them to the presenter or, for
 * mention searches, to a separate SearchSparkMentionPresenter. Only one bottom sheet reference is
 * held at a time, and opening a new one dismisses the last. The arguments are rewritten when the
 * session loads and saved under the key they are read from.
 */
package com.elmemex.spark.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.elmemex.DialogDisplayManager
import com.elmemex.R
import com.elmemex.base.GgmActionBarActivity
import com.elmemex.common.view.bottomsheet.BottomSheetItem
import com.elmemex.common.view.bottomsheet.ModalBottomSheet
import com.elmemex.imageviewer.ImageViewerActivity
import com.elmemex.mention.list.MentionListView
import com.elmemex.profile.publicprofile.PublicProfileActivity
import com.elmemex.spark.SparkCellAdapter
import com.elmemex.spark.SparkCommentInputView
import com.elmemex.spark.likes.SparkLikesActivity
import com.elmemex.spark.list.SparkListActivity
import com.elmemex.util.ImageAttachmentManager2
import io.reactivex.disposables.CompositeDisposable
import kotlinx.parcelize.Parcelize
import unnamed.AlertDialogBuilder
import unnamed.AnalyticsEvent
import unnamed.AspectRatio
import unnamed.BitmapFiles
import unnamed.DiffItem
import unnamed.ErrorDialogFactory
import unnamed.EventLogger
import unnamed.ImageSource
import unnamed.IntentArgsReader
import unnamed.LikeSparkOperation
import unnamed.LoadMoreDelegate
import unnamed.LocalizedStrings
import unnamed.MarkActivityReadOperation
import unnamed.MediaUploader
import unnamed.MentionData
import unnamed.MentionFactory
import unnamed.MentionRowAdapter
import unnamed.MentionSearchRepository
import unnamed.QueryToken
import unnamed.RetrieveSparkCommentsOperation
import unnamed.ScoreAction
import unnamed.SearchSparkMentionPresenter
import unnamed.SenderItem
import unnamed.SparkCellViewable
import unnamed.SparkCommentInputViewObserver
import unnamed.SparkFetcher
import unnamed.SparkMessenger
import unnamed.SparkPointsResponse
import unnamed.SparkPointsState
import unnamed.SparkRepository2
import unnamed.SparkSessionRepository
import unnamed.SparkViewable
import unnamed.SuggestionsVisibilityManager
import unnamed.ThemeColors
import unnamed.UnlikeSparkOperation
import unnamed.UserPreferences
import unnamed.UserStatusRepository2
import unnamed.openWeblink
import java.io.File

/**
 * A spark with its comments: the comments a page at a time (older ones by "load more"), a comment
 * with text, mentions and an image, likes, and deleting one's spark or comments. It returns to the
 * sparks list [RESULT_UPDATED] with the spark as it now stands, or [RESULT_RELOAD] once the spark
 * is deleted.
 */
class SparkDetailActivity : GgmActionBarActivity(),
    SparkDetailPresenter.SparkDetailView,
    SparkCellAdapter.Listener,
    SparkCommentInputViewObserver,
    SuggestionsVisibilityManager,
    ImageAttachmentManager2.ImageReadyListener,
    ModalBottomSheet.SelectionListener<BottomSheetItem.PhotoAction> {

    /** What the screen is opened on; [activityId] is the activity feed item that led to it. */
    @Parcelize
    data class Args(
        val sparkId: Long,
        val sparkSessionId: Long,
        val sparkSessionTitle: String?,
        val isMediaEnabled: Boolean,
        val sparkCellViewable: SparkCellViewable?,
        val screenLevelContext: String?,
        val activityId: Long?
    ) : Parcelable

    /**
     * The companion is named so that intentFactory can hand the companion itself out as a value.
     */
    companion object IntentFactory {
        private const val ARGS_KEY = "spark_detail_args_key"

        /** The result codes that [SparkListActivity] reads. */
        const val RESULT_RELOAD = 2
        /**
         * The values 2 and 3 stay apart from RESULT_OK, RESULT_CANCELED and RESULT_FIRST_USER,
         * which are -1, 0 and 1.
         */
        const val RESULT_UPDATED = 3

        /**
         * Only the spark and session ids are required. Leaving the title null makes onCreate load
         * the session, and the camera is set not visible until that load reports photo sharing as
         * on.
         */
        fun createIntent(
            context: Context,
            sparkId: Long,
            sparkSessionId: Long,
            sparkSessionTitle: String? = null,
            isMediaEnabled: Boolean = false,
            sparkCellViewable: SparkCellViewable? = null,
            screenLevelContext: String? = null,
            activityId: Long? = null
        ): Intent = Intent(context, SparkDetailActivity::class.java).putExtra(
            ARGS_KEY,
            Args(sparkId, sparkSessionId, sparkSessionTitle, isMediaEnabled, sparkCellViewable, screenLevelContext, activityId)
        )

        /**
         * Takes all the other defaults, so the title and the photo setting come from the session
         * load.
         */
        fun newIntent(context: Context, sparkId: Long, sparkSessionId: Long, activityId: Long? = null) =
            createIntent(context, sparkId, sparkSessionId, activityId = activityId)

        val intentFactory: IntentFactory get() = this
    }

    /**
     * Replaced in onSessionLoaded, so the saved state keeps the loaded title; after recreation the
     * title is no longer null, and the session is not loaded again.
     */
    private lateinit var args: Args
    private lateinit var presenter: SparkDetailPresenter
    private lateinit var mentionSearch: SearchSparkMentionPresenter
    private lateinit var imageAttachmentManager: ImageAttachmentManager2
    private lateinit var userPrefs: UserPreferences
    private val adapter = unnamed.RowDelegateAdapter()
    private lateinit var recyclerView: RecyclerView
    private lateinit var pullRefreshView: SwipeRefreshLayout
    private lateinit var commentInputView: SparkCommentInputView
    private lateinit var mentionListView: MentionListView
    /**
     * Holds the sheet last shown, so a new sheet, a pick or onPause can dismiss it.
     */
    private var bottomSheet: ModalBottomSheet<*>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.spark_detail_activity)
        window.decorView.setBackgroundColor(ThemeColors.background)
        userPrefs = UserPreferences(this)
        val userId = userPrefs.user.id
        val args = IntentArgsReader.read(intent.extras, savedInstanceState, ARGS_KEY, Args::class.java)
        // Without arguments, an api key or a user id, it finishes before args, presenter or
        // mentionSearch are set; Android then skips onResume and goes to onDestroy, which checks
        // mentionSearch first.
        if (args == null || userPrefs.user.apiKey.isNullOrBlank() || userId.isNullOrBlank()) {
            finish()
            return
        }
        this.args = args
        setActionBarTitle(args.sparkSessionTitle)

        // The presenter shares the activity's composite disposable, while mentionSearch gets its
        // own and is disposed in onDestroy.
        presenter = SparkDetailPresenter(
            activityCompositeDisposable,
            args.sparkCellViewable,
            userPrefs.hasInAppTranslationsFeature(),
            userPrefs.isSparkTranslationPreferred(),
            SparkSessionRepository.create(args.sparkSessionId),
            UserStatusRepository2.create(),
            SparkFetcher.create(args.sparkId),
            RetrieveSparkCommentsOperation.create(args.sparkId),
            MediaUploader.create(),
            SparkMessenger.create(args.sparkSessionId, args.sparkId),
            LikeSparkOperation.create(),
            UnlikeSparkOperation.create(),
            SparkRepository2.create(),
            MarkActivityReadOperation.create(),
            userId,
            this,
            userPrefs
        )

        adapter.addDelegate(SparkCellAdapter(listener = this))
        // The load-more row's listener asks the presenter for the next page.
        adapter.addDelegate(LoadMoreDelegate(999, object : LoadMoreDelegate.Listener {
            override fun onLoadMore() = presenter.loadNextPage()
        }))
        recyclerView = findViewById<RecyclerView>(R.id.spark_detail_recycler_view).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@SparkDetailActivity.adapter
        }
        pullRefreshView = findViewById<SwipeRefreshLayout>(R.id.spark_detail_pull_refresh_layout).apply {
            // A pull reloads through the presenter; showItems or showLoadError then stops the
            // spinner.
            setOnRefreshListener { presenter.refresh() }
        }

        mentionListView = findViewById(R.id.spark_detail_mention_list_view)
        mentionListView.setObserver(object : MentionRowAdapter.OnMentionClickListener {
            override fun onSenderItemClick(item: SenderItem) {
                // A picked user becomes a mention in the input, and the list closes.
                commentInputView.insertMention(MentionFactory.toMention(item))
                displaySuggestions(false)
            }
        })
        mentionSearch = SearchSparkMentionPresenter(
            CompositeDisposable(),
            MentionSearchRepository.create(args.sparkSessionId),
            object : SearchSparkMentionPresenter.SearchSparkMentionView {
                override fun setLoading(showLoading: Boolean) = mentionListView.showLoading(showLoading)
                override fun showResults(users: List<DiffItem>) {
                    // The list is shown before it is filled, and the input's mention icon follows
                    // through displaySuggestions.
                    displaySuggestions(true)
                    mentionListView.accept(users)
                }
                override fun showError(throwable: Throwable) = this@SparkDetailActivity.showError(throwable)
            })

        commentInputView = findViewById(R.id.spark_detail_comment_input_view)
        commentInputView.setSparkCommentInputViewObserver(this)
        commentInputView.setSuggestionVisibilityManager(this)
        commentInputView.setCameraVisible(args.isMediaEnabled)

        imageAttachmentManager = ImageAttachmentManager2(AspectRatio.Any, activityResultRegistry, this)
        // As a lifecycle observer, the manager follows this activity's lifecycle; camera and
        // library results come back to onImageReady.
        lifecycle.addObserver(imageAttachmentManager)

        // Loading starts last, after the views, adapter and listeners it may call back into are in
        // place.
        presenter.loadFirstPage()
        if (args.sparkSessionTitle == null) presenter.loadSparkSession()
        // Passes activityId as given, which may be null.
        presenter.markActivityRead(args.activityId)
    }

    override fun onResume() {
        super.onResume()
        // Runs on each resume, so coming back to the screen logs the page view again.
        lifecycleHelper.trackPageViewWith(
            EventLogger.PageViewEvent.SparkDetail,
            AnalyticsEvent().putLong("spark_id", args.sparkId).putLong("spark_session_id", args.sparkSessionId)
        )
    }

    override fun onPause() {
        super.onPause()
        // Closes any open sheet when the screen pauses.
        bottomSheet?.dismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Checked because onCreate may finish before mentionSearch is set, and reading an unset
        // lateinit would throw.
        if (::mentionSearch.isInitialized) mentionSearch.dispose()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putParcelable(ARGS_KEY, args)
        super.onSaveInstanceState(outState)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow just finishes, returning whatever result was last set.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    // region SparkDetailPresenter.SparkDetailView
    override fun showItems(items: List<DiffItem>, pageNumber: Int) {
        pullRefreshView.isRefreshing = false
        // pageNumber is not used here; the adapter gets the whole list passed in.
        adapter.setItems(items)
        // The list shows the spark as it now stands when the user goes back.
        presenter.leadSpark?.let { setResult(RESULT_UPDATED, SparkListActivity.createReturnIntent(it)) }
    }

    override fun onPointsLoaded(points: SparkPointsResponse) = SparkPointsState().update(points)

    /**
     * Runs once the presenter reports a new cell: the draft text is cleared, the event records
     * whether the cell had an image, and the list scrolls to its last row, so with 12 rows it
     * scrolls to position 11.
     */
    override fun onCellAdded(cell: SparkViewable) {
        commentInputView.clearInput()
        lifecycleHelper.trackInteractionWith(
            EventLogger.AppInteractionEvent.SparkNewCommentCreate,
            AnalyticsEvent().putLong("spark_id", args.sparkId).putBoolean("with_image", cell.hasImage())
        )
        recyclerView.scrollToPosition(adapter.itemCount - 1)
    }

    override fun onSparkDeleted() {
        // Set after any earlier RESULT_UPDATED and replaces it, so the list reloads instead of
        // updating a deleted spark.
        setResult(RESULT_RELOAD)
        finish()
    }

    /** The session's title, and whether photos may be shared in it. */
    @Suppress("PARAMETER_NAME_CHANGED_ON_OVERRIDE")
    override fun onSessionLoaded(sessionTitle: String, isPhotoSharingEnabled: Boolean) {
        // Both the title and the photo setting are taken from the session and override the launch
        // values.
        args = args.copy(sparkSessionTitle = sessionTitle, isMediaEnabled = isPhotoSharingEnabled)
        setActionBarTitle(sessionTitle)
        commentInputView.setCameraVisible(isPhotoSharingEnabled)
    }

    override fun onUserSparkChanged(scoreAction: ScoreAction) {
        // Only a valid score action changes the points.
        if (scoreAction.isValid()) SparkPointsState().updatePoints(scoreAction.points())
    }

    override fun showError(error: Throwable) {
        // No dialog is shown once the activity is finishing.
        if (!isFinishing) DialogDisplayManager.showDialogWithLifecycle(ErrorDialogFactory.createErrorDialog(this, error))
    }

    override fun showLoadError(error: Throwable) {
        // Stops the refresh spinner, as showItems does, then shows the same error dialog.
        pullRefreshView.isRefreshing = false
        showError(error)
    }

    /**
     * The input shows its sending state while the presenter reports progress.
     */
    override fun setProgressVisible(visible: Boolean) = commentInputView.setIsSending(visible)
    // endregion

    // region SparkCellAdapter.Listener
    override fun onCellClick(item: SparkCellViewable) = commentInputView.showKeyboard()

    /**
     * Tapping a cell or its detail only opens the keyboard for a comment.
     */
    override fun onCellDetailClick(item: SparkCellViewable) = commentInputView.showKeyboard()

    override fun onLikeToggled(item: SparkCellViewable) {
        val metadata = AnalyticsEvent().putLong("spark_id", item.sparkId)
        // The state before the tap decides: a liked item is unliked and an unliked one is liked,
        // each with its own event.
        if (item.isLiked()) {
            lifecycleHelper.trackInteractionWith(EventLogger.AppInteractionEvent.SparkUnlike, metadata)
            presenter.unlikeSpark(item)
        } else {
            lifecycleHelper.trackInteractionWith(EventLogger.AppInteractionEvent.SparkLike, metadata)
            presenter.likeSpark(item)
        }
    }

    override fun onCellLongPress(item: SparkCellViewable) {
        // The sheet is built from the item and the user blocking feature flag.
        bottomSheet?.dismiss()
        bottomSheet = ModalBottomSheet.createForSpark(item, userPrefs.hasUserBlockingFeature(),
            object : ModalBottomSheet.SelectionListener<BottomSheetItem.SparkAction> {
                override fun onSelected(option: BottomSheetItem.SparkAction) {
                    when (option) {
                        is BottomSheetItem.ViewLikesItem -> startActivity(SparkLikesActivity.createIntent(this@SparkDetailActivity, item.sparkId))
                        is BottomSheetItem.DeleteItem -> confirmDelete(item)
                        is BottomSheetItem.SparkReportMessageItem -> report(item)
                        else -> {}
                    }
                    // Closes the sheet after every pick, including options that need no action
                    // here.
                    bottomSheet?.dismiss()
                }
            }).also { it.show(supportFragmentManager) }
    }

    override fun onImageClick(item: SparkCellViewable) {
        val image = item.imageSource()
        // Only a remote image that is not marked sensitive opens the viewer; any other image tap
        // does nothing.
        if (image is ImageSource.RemoteImage && !item.isSensitive()) startActivity(ImageViewerActivity.createIntent(this, image.url))
    }

    override fun onProfileClick(item: SparkCellViewable) {
        // An anonymous author's profile is not opened.
        if (!item.isAnonymous) startActivity(PublicProfileActivity.createIntent(this, item.authorId()))
    }

    /**
     * The toggled cell goes back to the presenter as edited.
     */
    override fun onTranslationToggle(item: SparkCellViewable) = presenter.onCellEdited(item)

    override fun onMentionUserClick(item: SparkCellViewable, userId: Int) {
        startActivity(PublicProfileActivity.createIntent(this, userId))
    }

    override fun onTextLinkClick(item: SparkCellViewable, weblink: String) {
        openWeblink(this, weblink)
    }
    // endregion

    // region SparkCommentInputViewObserver
    override fun onMentionQueryChanged(queryToken: QueryToken) {
        // An explicit query starts a search whose results open the list; any other query closes
        // it.
        if (queryToken.isExplicit()) mentionSearch.search(queryToken.getKeywords()) else displaySuggestions(false)
    }

    override fun onUploadImageCancelClicked() {
        // Clears the image from both the presenter and the preview, then the send icon follows
        // what is left of the draft.
        presenter.setDraftImage(null)
        commentInputView.setUploadImage(null)
        commentInputView.updateSendIcon(presenter.hasMediaDraft())
    }

    override fun onCameraClicked() {
        bottomSheet?.dismiss()
        // The sheet reports photo actions to this activity's onSelected.
        bottomSheet = ModalBottomSheet.forCameraOptions(this, this).also { it.show(supportFragmentManager) }
    }

    override fun onMentionButtonClicked() = commentInputView.insertMentionTrigger()

    override fun onSendClicked() {
        // Closes the mention list before the draft is submitted.
        displaySuggestions(false)
        presenter.submitDraft()
    }

    override fun onCommentTextChanged(mentionData: MentionData) {
        // The presenter gets each change of the text and its mentions; the send icon then follows
        // hasMediaDraft.
        presenter.updateDraft(mentionData)
        commentInputView.updateSendIcon(presenter.hasMediaDraft())
    }
    // endregion

    // region SuggestionsVisibilityManager
    override fun displaySuggestions(display: Boolean) {
        mentionListView.visibility = if (display) View.VISIBLE else View.GONE
        // The input's mention icon is kept in step with the list's visibility.
        commentInputView.updateMentionIcon(display)
    }

    /**
     * Reads the visibility that displaySuggestions sets.
     */
    override fun isDisplayingSuggestions() = mentionListView.visibility == View.VISIBLE
    // endregion

    // region Image
    override fun onSelected(option: BottomSheetItem.PhotoAction) {
        // The chosen source is launched and the sheet closed; the file comes back in onImageReady.
        when (option) {
            is BottomSheetItem.CameraItem -> imageAttachmentManager.launchCamera()
            is BottomSheetItem.PhotoLibraryItem -> imageAttachmentManager.launchPhotoLibrary()
            else -> {}
        }
        bottomSheet?.dismiss()
    }

    override fun onImageReady(file: File) {
        // The same decoded bitmap goes to the presenter's draft and to the preview.
        val bitmap = BitmapFiles.decode(file)
        presenter.setDraftImage(bitmap)
        commentInputView.setUploadImage(bitmap)
        commentInputView.updateSendIcon(presenter.hasMediaDraft())
    }
    // endregion

    private fun confirmDelete(item: SparkViewable) {
        // deleteCell reaches the presenter only from the positive button.
        DialogDisplayManager.showDialogWithLifecycle(AlertDialogBuilder(this)
            .setMessage(LocalizedStrings.getSparkDeleteDialogMessage())
            .setPositiveButton(LocalizedStrings.getDeleteButtonTitle()) { _, _ ->
                lifecycleHelper.trackInteractionWith(EventLogger.AppInteractionEvent.SparkDelete, AnalyticsEvent().putLong("spark_id", item.sparkId))
                presenter.deleteCell(item)
            }
            .setNegativeButton(LocalizedStrings.getCancelButtonTitle(), null)
            .create())
    }

    private fun report(item: SparkViewable) {
        // The ids are sent as Int values; the text is added only when it is not blank, and a url
        // only for a remote image.
        val metadata = AnalyticsEvent()
            .putEnum("type", AnalyticsEvent.ReportType.Spark)
            .putInt("reported_user_id", item.authorId().toInt())
            .putInt("spark_id", item.sparkId.toInt())
            .putInt("spark_session_id", args.sparkSessionId.toInt())
        item.textContent()?.takeIf { it.isNotBlank() }?.let { metadata.putString("reported_content", it.toString()) }
        (item.imageSource() as? ImageSource.RemoteImage)?.let { metadata.putString("reported_content_url", it.url) }
        lifecycleHelper.trackInteractionWith(EventLogger.AppInteractionEvent.ReportUserContent, metadata)
        // The success dialog follows the logged event right away, with no other step in between.
        DialogDisplayManager.showDialogWithLifecycle(AlertDialogBuilder(this)
            .setTitle(LocalizedStrings.getReportContentSuccessTitle())
            .setMessage(LocalizedStrings.getReportContentSuccessMessage())
            .setPositiveButton(LocalizedStrings.getOkButtonTitle(), null)
            .create())
    }
}
