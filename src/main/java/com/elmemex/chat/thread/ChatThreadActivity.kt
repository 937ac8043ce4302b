/*
 * Runs one chat thread screen. onCreate reads the Args and requires a current user id, then
 * connects ChatThreadView (its observer is this activity), ImageAttachmentManager2 (a lifecycle
 * observer that reports picked files back) and ChatThreadDataManager. The data manager is
 * subscribed to ChatRepository events, and its loaded data flows through onThreadDataLoaded into
 * the view, toolbar and menu. User actions from the view and from the reaction picker become
 * ChatRepository requests held in activityCompositeDisposable. A completed request logs an
 * analytics event, and a failed one shows an error dialog. onDestroy undoes the repository
 * subscriptions only when onCreate got past its early return.
 */
package com.elmemex.chat.thread

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.Menu
import android.view.MenuItem
import android.widget.FrameLayout
import android.widget.Toast
import androidx.viewpager.widget.PagerTabStrip
import androidx.viewpager.widget.ViewPager
import com.elmemex.DialogDisplayManager
import com.elmemex.R
import com.elmemex.base.GgmActionBarActivity
import com.elmemex.chat.contact.participant.ChatParticipantActivity
import com.elmemex.chat.reaction.history.list.ChatReactionHistoryListView
import com.elmemex.chat.reaction.picker.ChatReactionPickerBottomSheet
import com.elmemex.chat.reporting.ChatReportActivity
import com.elmemex.common.view.bottomsheet.BottomSheetItem
import com.elmemex.common.view.bottomsheet.ModalBottomSheet
import com.elmemex.imageviewer.ImageViewerActivity
import com.elmemex.profile.publicprofile.PublicProfileActivity
import com.elmemex.util.ImageAttachmentManager2
import com.google.android.material.bottomsheet.BottomSheetDialog
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import kotlinx.parcelize.Parcelize
import unnamed.AlertDialogBuilder
import unnamed.AnalyticsEvent
import unnamed.ChatMessageItemViewModel
import unnamed.ChatReactionHistoryUserItemViewModel
import unnamed.ChatReactionHistoryViewPagerModel
import unnamed.ChatRepository
import unnamed.ChatRowData
import unnamed.ChatThreadId
import unnamed.ChatType
import unnamed.ChatUserId
import unnamed.CropShape
import unnamed.ErrorDialogs
import unnamed.EventLogger
import unnamed.IconDrawables
import unnamed.ImageSource
import unnamed.IntentArgsReader
import unnamed.LocalizedStrings
import unnamed.Logger
import unnamed.ReactionHistoryPagerAdapter
import unnamed.UserPreferences
import unnamed.addMenuItemWithIcon
import unnamed.openWeblink
import java.io.File

/**
 * A chat thread: its messages, newest at the bottom, paged back as the user scrolls up and kept
 * up to date from [ChatRepository] through [ChatThreadDataManager]; the user's text and image
 * messages; a long press on a message opens the reaction picker with copy, delete (own messages)
 * and report (others'); a tap on a received reaction adds or removes the user's own, a long press
 * shows who reacted. Images open in the image viewer and authors' photos their profile; the menu
 * shows the participants. What the user sees is marked read.
 */
class ChatThreadActivity : GgmActionBarActivity(),
    ChatThreadView.ChatThreadObserver,
    ChatThreadDataManager.ChatThreadListener,
    ChatReactionPickerBottomSheet.Listener,
    ImageAttachmentManager2.ImageReadyListener {

    /**
     * Written back in onSaveInstanceState, so a recreated activity reads its args from the saved
     * bundle.
     */
    @Parcelize
    data class Args(val threadId: ChatThreadId, val threadTitle: String) : Parcelable

    companion object {
        private const val ARGS_KEY = "chat_thread_args"

        /** The thread [threadId], titled [threadTitle] until its own title is known. */
        fun createIntent(context: Context, threadId: ChatThreadId, threadTitle: String): Intent =
            Intent(context, ChatThreadActivity::class.java).putExtra(ARGS_KEY, Args(threadId, threadTitle))

        /**
         * Calls with an Activity resolve to this overload, which forwards to the Context one with
         * threadName as the title.
         */
        fun createIntent(activity: Activity, threadId: ChatThreadId, threadName: String): Intent =
            createIntent(context = activity, threadId = threadId, threadTitle = threadName)
    }

    /**
     * Both args and userPreferences are assigned in onCreate; the three fields after them only
     * after the early return is passed.
     */
    private lateinit var args: Args
    private lateinit var userPreferences: UserPreferences
    private lateinit var threadView: ChatThreadView
    private lateinit var dataManager: ChatThreadDataManager
    private lateinit var imageAttachmentManager: ImageAttachmentManager2
    /**
     * Null until the first load. Until then the menu has no participants item, and titles fall
     * back to args.threadTitle.
     */
    private var threadData: ChatThreadData? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.standard_toolbar_container_activity)
        userPreferences = UserPreferences(this)
        // Checked for null or blank just below, then handed to ChatRepository.setApiKey.
        val apiKey = userPreferences.currentUserId
        // Args come from the intent extras or the saved state. Missing args or a null or blank
        // user id finish the activity and return, leaving the later fields unset.
        args = IntentArgsReader.read(intent.extras, savedInstanceState, ARGS_KEY, Args::class.java)
            ?.takeUnless { apiKey.isNullOrBlank() } ?: return finish()

        // This activity is the ImageReadyListener, so a picked photo arrives at onImageReady.
        imageAttachmentManager = ImageAttachmentManager2(CropShape.Any, activityResultRegistry, this)
        lifecycle.addObserver(imageAttachmentManager)

        // The view's callbacks come to this activity.
        threadView = ChatThreadView(this).also { it.setObserver(this) }
        findViewById<FrameLayout>(R.id.controller_container).addView(threadView)
        setToolbarTitle(args.threadTitle)

        // The chat is signed in from the chat list; a thread opened on its own signs in too.
        ChatRepository.setApiKey(apiKey!!)
        ChatRepository.addCurrentUserReactionListener(args.threadId)
        dataManager = ChatThreadDataManager(args.threadId, userPreferences).also { it.listener = this }
        // The data manager is subscribed before the first page is requested, so the events that
        // request causes reach it.
        ChatRepository.subscribeEvents(dataManager)
        ChatRepository.getMoreMessages(args.threadId)
    }

    override fun onResume() {
        super.onResume()
        // On every resume the page view is logged and the thread is marked read.
        lifecycleHelper.trackPageViewWith(EventLogger.PageViewEvent.ChatThread, AnalyticsEvent().put("thread_id", args.threadId.value))
        ChatRepository.updateThreadLastReadDate(args.threadId)
    }

    override fun onDestroy() {
        // Guards the early finish in onCreate, where none of this was set up.
        if (::dataManager.isInitialized) {
            ChatRepository.unsubscribeEvents(dataManager)
            dataManager.release()
            ChatRepository.removeCurrentUserReactionListener(args.threadId)
            // The thread keeps only its newest page while it is not shown.
            ChatRepository.trimThreadMessagesToFirstPage(args.threadId)
        }
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Args are saved before the superclass saves its own state.
        outState.putParcelable(ARGS_KEY, args)
        super.onSaveInstanceState(outState)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val type = threadData?.threadType
        // Only GROUP and CUSTOM_GROUP threads get the participants item. onThreadDataLoaded
        // rebuilds the menu when the type changes.
        if (type == ChatType.GROUP || type == ChatType.CUSTOM_GROUP) {
            menu.addMenuItemWithIcon(IconDrawables.getEllipsisMenuIcon(), LocalizedStrings.getChatViewParticipants())
                .setOnMenuItemClickListener { showThreadOptions(); true }
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Returns true for every item, so Home finishes the activity and other items are consumed.
        if (item.itemId == android.R.id.home) finish()
        return true
    }

    private fun showThreadOptions() {
        // A sheet with the single participants action; picking it closes the sheet and opens the
        // list.
        ModalBottomSheet.FACTORY.forSingleOption(object : ModalBottomSheet.SelectionListener<BottomSheetItem.ParticipantsAction> {
            override fun onSelected(option: BottomSheetItem.ParticipantsAction) {
                hideSheet()
                openParticipants()
            }
        }).show(supportFragmentManager)
    }

    /** The options or photo sheet closes on a choice, so the next tap shows it again. */
    private fun hideSheet() = (supportFragmentManager.findFragmentByTag(ModalBottomSheet.TAG) as? ModalBottomSheet<*>)?.hide()

    private fun openParticipants() {
        // Before the first load there is no thread type to pass, so nothing opens.
        val data = threadData ?: return
        lifecycleHelper.trackInteractionWith(
            EventLogger.AppInteractionEvent.ChatThreadOptionViewParticipants, AnalyticsEvent().put("thread_id", args.threadId.value)
        )
        startActivity(ChatParticipantActivity.createIntent(this, args.threadId, data.threadTitle ?: args.threadTitle, data.threadType))
    }

    // region ChatThreadDataManager.ChatThreadListener

    override fun onThreadUserChanged(threadId: ChatThreadId, userId: ChatUserId) = ChatRepository.reloadUser(threadId, userId)

    /**
     * A thread that the repository did not know when the screen opened (the chat was still
     * signing in): its first page and the user's reactions in it now.
     */
    override fun onThreadAdded(threadId: ChatThreadId) {
        // The same per-thread setup onCreate does for its own thread, applied to the id reported.
        ChatRepository.addCurrentUserReactionListener(threadId)
        ChatRepository.getMoreMessages(threadId)
    }

    override fun onThreadDataLoaded(chatThreadData: ChatThreadData) {
        // Compares with the previous type, so the first load (previous null) counts as a change
        // whenever its type is non-null.
        val typeChanged = threadData?.threadType != chatThreadData.threadType
        threadData = chatThreadData
        // A null title keeps the current toolbar title.
        chatThreadData.threadTitle?.let { setToolbarTitle(it) }
        threadView.setMessages(chatThreadData)
        if (typeChanged) invalidateOptionsMenu()
        // Marked read only while resumed; a load that arrives in the background waits for
        // onResume.
        if (lifecycle.currentState.isAtLeast(androidx.lifecycle.Lifecycle.State.RESUMED)) {
            ChatRepository.updateThreadLastReadDate(args.threadId)
        }
    }

    // endregion

    // region ChatThreadView.ChatThreadObserver

    override fun onSendClicked(text: String) {
        // Blank text is not sent; an error dialog explains why.
        if (text.isBlank()) {
            showError(null, LocalizedStrings.getChatErrorEmptyMessage())
            return
        }
        // The analytics event is logged only once the send completes.
        activityCompositeDisposable += ChatRepository.getSendMessageRequest(args.threadId, text)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = { showError(it, LocalizedStrings.getChatErrorUnableToSendMessage()) },
                onComplete = {
                    lifecycleHelper.trackInteractionWith(
                        EventLogger.AppInteractionEvent.ChatSendMessage, AnalyticsEvent().put("thread_id", args.threadId.value)
                    )
                }
            )
        // The input is cleared as soon as the send starts, so a failed send leaves the field empty
        // and shows an error dialog.
        threadView.clearInput()
    }

    override fun onImageInputClicked() {
        ModalBottomSheet.createCameraSheet(this, object : ModalBottomSheet.SelectionListener<BottomSheetItem.PhotoAction> {
            override fun onSelected(option: BottomSheetItem.PhotoAction) {
                hideSheet()
                when (option) {
                    // The manager's result comes back through onImageReady.
                    BottomSheetItem.CameraItem -> imageAttachmentManager.launchCamera()
                    BottomSheetItem.PhotoLibraryItem -> imageAttachmentManager.launchPhotoLibrary()
                }
            }
        }).show(supportFragmentManager)
    }

    /** The picked photo is sent once the user confirms it for this thread. */
    override fun onImageReady(file: File) {
        // The title uses the loaded thread title, else the title from the args.
        val dialog = AlertDialogBuilder(this)
            .setTitle(LocalizedStrings.getChatSendImageConfirmationTitle(threadData?.threadTitle ?: args.threadTitle))
            .setPositiveButton(LocalizedStrings.getOkButtonTitle()) { _, _ -> sendImage(file) }
            .setNegativeButton(LocalizedStrings.getCancelButtonTitle(), null)
            .create()
        DialogDisplayManager.showDialogWithLifecycle(dialog)
    }

    private fun sendImage(file: File) {
        // The toast shows before the request starts. The request runs on the IO scheduler, and
        // only a failure is reported.
        Toast.makeText(this, LocalizedStrings.getChatImageSendingMessage(), Toast.LENGTH_SHORT).show()
        activityCompositeDisposable += ChatRepository.getSendImageMessageRequest(args.threadId, file.path)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = { showError(it, LocalizedStrings.getChatImageSendingError()) })
    }

    override fun onLoadMore() {
        // getMoreMessages reports whether it requested a page; the event is logged only then.
        if (ChatRepository.getMoreMessages(args.threadId)) {
            lifecycleHelper.trackInteractionWith(EventLogger.AppInteractionEvent.ChatLoadMore, AnalyticsEvent().put("thread_id", args.threadId.value))
        }
    }

    /** A long press on a message: the reaction picker with what the user may do with it. */
    override fun onMessageClicked(item: ChatMessageItemViewModel) {
        // Messages from blocked authors open no picker.
        if (item.isAuthorBlocked) return
        // Copy needs a non-empty text message. Delete is offered only for own messages and report
        // only for others', and neither for archived messages. Report also needs the user's report
        // feature. When create returns null, no sheet shows.
        ChatReactionPickerBottomSheet.create(
            message = item,
            canCopy = !item.isImageMessage && !item.isArchived && !item.message.isNullOrEmpty(),
            canDelete = item.isSentByCurrentUser && !item.isArchived,
            canReport = !item.isSentByCurrentUser && !item.isArchived && userPreferences.hasChatReportMessageFeature(),
            observer = this
        )?.showSheet(supportFragmentManager)
    }

    /** A tap on a received reaction: the user's own is taken back, another is added. */
    override fun onMessageBound(item: ChatMessageItemViewModel, data: ChatRowData) = toggleReaction(item, data)

    /** A long press on a received reaction: who reacted, on the page of that reaction. */
    override fun onMessageDisplayed(item: ChatMessageItemViewModel, data: ChatRowData) {
        // Without a current user id, nothing happens.
        val currentUserId = ChatRepository.getCurrentUserId() ?: return
        // The order map follows the message's summaries. The first summary's reaction type maps to
        // 0, the second to 1, and so on, and it orders the history pages.
        activityCompositeDisposable += ChatRepository.getThreadReactions(args.threadId, item.messageId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = { showError(it, null) },
                onSuccess = { reactions ->
                    val order = item.reactionSummaries.mapIndexed { index, summary -> summary.reactionType to index }.toMap()
                    showReactionHistory(ChatReactionHistoryViewPagerModel.fromReactions(currentUserId, reactions, order), data)
                }
            )
    }

    private fun showReactionHistory(model: ChatReactionHistoryViewPagerModel, reactionType: ChatRowData) {
        // Nothing shows while finishing or when there are no pages.
        if (isFinishing || model.pages.isEmpty()) return
        lifecycleHelper.trackPageViewWith(EventLogger.PageViewEvent.ChatReactionHistory, AnalyticsEvent().put("thread_id", args.threadId.value))
        val sheet = BottomSheetDialog(this)
        // Tapping a user closes the sheet before their profile opens.
        val adapter = ReactionHistoryPagerAdapter(model, object : ChatReactionHistoryListView.Observer {
            override fun onReactionClicked(reactionUserItem: ChatReactionHistoryUserItemViewModel) {
                sheet.dismiss()
                openProfile(reactionUserItem.nudgeUserId)
            }
        })
        val pager = ViewPager(this).apply {
            addView(PagerTabStrip(context))
            this.adapter = adapter
            // A reaction the adapter does not find (a negative index) opens on the first page, for
            // example -1 becomes 0.
            currentItem = adapter.indexOfReaction(reactionType).coerceAtLeast(0)
        }
        // The sheet is half the screen height, for example 1200 pixels on a 2400-pixel-high
        // display.
        sheet.setContentView(pager, android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, resources.displayMetrics.heightPixels / 2))
        DialogDisplayManager.showDialogWithLifecycle(sheet)
    }

    /** A tap on an author's photo: their profile. */
    override fun onMessageDeleted(item: ChatMessageItemViewModel) {
        // Nothing opens when the author has no user id.
        item.authorNudgeUserId?.let { openProfile(it) }
    }

    /** A tap on a message's image: the image at full size. */
    override fun onMessageRetried(item: ChatMessageItemViewModel) {
        // The full image's URL is preferred, then the thumbnail's, and only remote images count.
        // Otherwise nothing opens.
        val url = (item.fullImage as? ImageSource.RemoteImage)?.url ?: (item.thumbnailImage as? ImageSource.RemoteImage)?.url ?: return
        startActivity(ImageViewerActivity.createIntent(this, url))
    }

    /** A tap on a link in a message. */
    override fun onMessageReplied(item: ChatMessageItemViewModel, text: String) {
        openWeblink(this, text)
    }

    // endregion

    // region ChatReactionPickerBottomSheet.Listener

    override fun onReactionSelected(message: ChatMessageItemViewModel, reactionType: ChatRowData) {
        // The picker is found by its tag and closed before the reaction is toggled.
        supportFragmentManager.findFragmentByTag("CHAT_MESSAGE_BOTTOM_SHEET")?.let { (it as? ChatReactionPickerBottomSheet)?.dismiss() }
        toggleReaction(message, reactionType)
    }

    override fun onOptionSelected(option: BottomSheetItem.MessageAction) {
        // The picker closes first, whatever option was chosen.
        supportFragmentManager.findFragmentByTag("CHAT_MESSAGE_BOTTOM_SHEET")?.let { (it as? ChatReactionPickerBottomSheet)?.dismiss() }
        val params = AnalyticsEvent().put("thread_id", args.threadId.value)
        // Delete and report act only when the option carries its message; with a null message,
        // nothing happens.
        when (option) {
            is BottomSheetItem.CopyItem -> {
                // The clip has no label, only the option's copy text.
                getSystemService(ClipboardManager::class.java)?.setPrimaryClip(ClipData.newPlainText(null, option.copyText))
                lifecycleHelper.trackInteractionWith(EventLogger.AppInteractionEvent.ChatMessageOptionCopy, params)
            }
            is BottomSheetItem.ChatDeleteItem -> option.chatMessage?.let { message ->
                activityCompositeDisposable += ChatRepository.getThreadMessage(args.threadId, message.messageId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeBy(
                        onError = { showError(it, null) },
                        onSuccess = { lifecycleHelper.trackInteractionWith(EventLogger.AppInteractionEvent.ChatMessageDeleted, params) }
                    )
            }
            is BottomSheetItem.ChatReportMessageItem -> option.chatMessage?.let { message ->
                lifecycleHelper.trackInteractionWith(EventLogger.AppInteractionEvent.ChatMessageOptionReport, params)
                // The report screen gets the thread id and the message.
                startActivity(ChatReportActivity.createIntent(this, ChatReportActivity.Args(args.threadId, message)))
            }
        }
    }

    // endregion

    private fun toggleReaction(message: ChatMessageItemViewModel, reactionType: ChatRowData) {
        // One flag picks both the request and the analytics event, so the logged add or remove
        // matches what was sent. For example, a message the user already reacted to with this type
        // gets a remove request and a ChatReactionRemoved event.
        val reacted = message.hasCurrentUserReacted(reactionType)
        val request: Completable = if (reacted) {
            ChatRepository.removeCurrentUserReactionFor(args.threadId, message.messageId, reactionType)
        } else {
            ChatRepository.addUserReaction(args.threadId, message.messageId, reactionType, true)
        }
        val event = if (reacted) EventLogger.AppInteractionEvent.ChatReactionRemoved else EventLogger.AppInteractionEvent.ChatReactionAdded
        // The event is logged, with the reaction's unicode, only once the request completes.
        activityCompositeDisposable += request
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = { showError(it, LocalizedStrings.getChatReactionError()) },
                onComplete = {
                    lifecycleHelper.trackInteractionWith(event, AnalyticsEvent().put("thread_id", args.threadId.value).put("reaction", reactionType.unicode))
                }
            )
    }

    private fun openProfile(userId: Int) {
        lifecycleHelper.trackInteractionWith(
            EventLogger.AppInteractionEvent.OpenedPublicProfile, AnalyticsEvent().putEnum("source", AnalyticsEvent.Source.Chat)
        )
        // Every profile opened from this screen is logged with the Chat source.
        startActivity(PublicProfileActivity.createIntent(this, userId))
    }

    private fun showError(throwable: Throwable?, message: String?) {
        // Nothing is logged or shown while the activity is finishing.
        if (isFinishing) return
        // The log line names the thread id and the message, which may be null.
        Logger.error(throwable, "chat thread ${args.threadId.value}: $message")
        DialogDisplayManager.showDialogWithLifecycle(ErrorDialogs.createErrorDialog(this, throwable, message))
    }
}
