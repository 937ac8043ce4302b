/*
 * Shows the participant list of one chat thread and wires its actions together. The activity reads
 * its arguments and builds a ParticipantDataManager, which loads pages and reports back through
 * the Listener callbacks. It also hosts a ChatParticipantView, whose pull, scroll and row-click
 * events call back into the manager or the activity. For custom group threads with the feature
 * enabled, a toolbar item opens a bottom sheet whose add, rename and leave choices start other
 * screens or a confirmation dialog. Results from the add and rename screens come back through
 * activity result launchers, and args carries the current title across rename and recreation.
 */
package com.elmemex.chat.contact.participant

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.FrameLayout
import com.elmemex.DialogDisplayManager
import com.elmemex.MainActivity
import com.elmemex.R
import com.elmemex.base.GgmActionBarActivity
import com.elmemex.chat.contact.addparticipant.ChatAddParticipantActivity
import com.elmemex.common.view.bottomsheet.BottomSheetItem
import com.elmemex.common.view.bottomsheet.ModalBottomSheet
import com.elmemex.profile.publicprofile.PublicProfileActivity
import unnamed.AlertDialogBuilder
import unnamed.AnalyticsEvent
import unnamed.ChatEditNameArgs
import unnamed.ChatEditNameContract
import unnamed.ChatParticipantArgs
import unnamed.ChatParticipantListViewModel
import unnamed.ChatParticipantViewModel
import unnamed.ChatThreadId
import unnamed.ChatType
import unnamed.EventLogger
import unnamed.IconDrawables
import unnamed.IntentArgsReader
import unnamed.IntentResult
import unnamed.IntentResultContract
import unnamed.LeaveChatThreadOperation
import unnamed.LocalizedStrings
import unnamed.Logger
import unnamed.ThreadMessagesRepository
import unnamed.UserPreferences
import unnamed.addMenuItemWithIcon

/**
 * Activity that displays the list of chat participants.
 */
class ChatParticipantActivity
    : GgmActionBarActivity()
    , ParticipantDataManager.Listener
    , ChatParticipantView.Observer
    , ModalBottomSheet.SelectionListener<BottomSheetItem.ChatAction> {

    // Packs the thread id, title and type into a ChatParticipantArgs under "args_key", the same
    // key that onCreate reads and onSaveInstanceState writes back.
    companion object {
        fun createIntent(context: Context, threadId: ChatThreadId, threadTitle: String, threadType: ChatType): Intent {
            return Intent(context, ChatParticipantActivity::class.java).also { intent ->
                intent.putExtra(
                    "args_key",
                    ChatParticipantArgs(
                        threadId,
                        threadTitle,
                        threadType
                    )
                )
            }
        }
    }

    // These are set in onCreate only after the arguments and current user check pass, so members
    // that read them assume onCreate got that far.
    private lateinit var dataManager: ParticipantDataManager
    private lateinit var participantView: ChatParticipantView
    private lateinit var optionsBottomSheet: ModalBottomSheet<BottomSheetItem.ChatAction>
    private lateinit var args: ChatParticipantArgs

    // Both launchers are registered at construction, before the activity is created, as the
    // activity result API requires. Rename results go to onTitleChanged and add results go to
    // onAddParticipantResult.
    private val renameLauncher = registerForActivityResult(ChatEditNameContract(), ::onTitleChanged)
    private val addParticipantLauncher =
        registerForActivityResult(IntentResultContract(), ::onAddParticipantResult)

    // region Lifecycle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.standard_toolbar_container_activity)

        val userId = UserPreferences(this).currentUserId

        // Reads the arguments from the intent or the saved state. If they are missing, or the
        // current user id is null or blank, the activity finishes and setup stops here.
        args = IntentArgsReader
            .read(intent.extras, savedInstanceState, "args_key", ChatParticipantArgs::class.java)
            ?.takeUnless { userId.isNullOrBlank() }
            ?: return finish()

        optionsBottomSheet = ModalBottomSheet.newInstance(this)

        // Requests are added to the activity's composite disposable, and this activity receives
        // the load, error and leave callbacks.
        dataManager = ParticipantDataManager(
            activityCompositeDisposable,
            ThreadMessagesRepository.create(args.threadId),
            LeaveChatThreadOperation.create(args.threadId),
            this
        )

        // Pull-to-refresh restarts from page one and scrolling near the end asks for the next
        // page. Row clicks come back through onParticipantClicked.
        participantView = ChatParticipantView(this).also {
            it.observer = this
            it.pullToRefreshAction = { dataManager.refresh() }
            it.loadMoreAction = { dataManager.loadNextPage() }
        }

        val container = findViewById<FrameLayout>(R.id.controller_container)
        container.addView(participantView)

        // Starts the first load; refresh clears pagination so that page 1 is fetched.
        dataManager.refresh()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The item is added only when the custom group feature is enabled and the thread type is
        // CUSTOM_GROUP. Other threads get no options item.
        val isEnabled = UserPreferences(this).hasChatCustomGroupFeature()
        if (isEnabled && args.threadType == ChatType.CUSTOM_GROUP) {
            addMenuItemWithIcon(
                menu,
                IconDrawables.getEllipsisMenuIcon(),
                LocalizedStrings.getChatViewParticipants()
            ).setOnMenuItemClickListener(::onOptionsMenuClicked)
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Up navigation finishes the screen, and every item, handled or not, is reported as
        // consumed.
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return true
    }

    override fun onPause() {
        super.onPause()
        optionsBottomSheet.hide()
    }

    override fun onResume() {
        super.onResume()
        // Logs a page view on every resume, so returning from a launched screen counts again.
        val params = AnalyticsEvent()
            .put("thread_id", args.threadId.value)
        lifecycleHelper.trackPageViewWith(EventLogger.PageViewEvent.ChatThreadParticipants, params)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Saves the current args, including any title changed by rename, so that a recreated
        // activity restores them through IntentArgsReader.
        outState.putParcelable("args_key", args)
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so the toolbar shows the title kept in args.
        setToolbarTitle(args.threadTitle)
    }

    // endregion

    // region ParticipantDataManager.Listener

    override fun onChatLeft() {
        // After a successful leave, opens the main screen on the chat tab. This activity does not
        // finish itself here.
        if (isFinishing) return

        val params = AnalyticsEvent()
            .put("thread_id", args.threadId.value)
        lifecycleHelper.trackInteractionWith(EventLogger.AppInteractionEvent.ChatThreadLeave, params)

        val intent = MainActivity.createIntent(
            this,
            MainActivity.chatTabIndex
        )
        startActivity(intent)
    }

    override fun onLeaveChatError(throwable: Throwable) {
        if (isFinishing) return
        participantView.showErrorDialog(throwable)
    }

    override fun onLoadError(throwable: Throwable) {
        participantView.handleError(throwable)
    }

    override fun onParticipantsLoaded(viewModel: ChatParticipantListViewModel) {
        // Each callback carries the whole accumulated list, so the view replaces its rows rather
        // than appending to them.
        participantView.setItems(viewModel.items)
    }

    // endregion

    // region ChatParticipantView.Observer

    override fun onParticipantClicked(viewModel: ChatParticipantViewModel) {
        if (isFinishing) return

        val params = AnalyticsEvent()
            .putEnum(
                "source",
                AnalyticsEvent.Source.Chat
            )
        lifecycleHelper.trackInteractionWith(EventLogger.AppInteractionEvent.OpenedPublicProfile, params)

        PublicProfileActivity
            .createIntent(this, viewModel.userId)
            .also(::startActivity)
    }

    // endregion

    // region SelectionListener

    override fun onSelected(option: BottomSheetItem.ChatAction) {
        if (isFinishing) return

        // Each action opens its own flow, and the sheet is hidden afterwards in every case.
        when (option) {
            is BottomSheetItem.ChatAddParticipantsItem -> openAddParticipant()
            is BottomSheetItem.ChatEditItem -> openRename()
            is BottomSheetItem.ChatLeaveItem -> confirmLeave()
        }

        optionsBottomSheet.hide()
    }

    // endregion

    // region Helpers

    fun openAddParticipant() {
        val params = AnalyticsEvent()
            .put(
                "source",
                "chat_participant_list"
            )
            .put("thread_id", args.threadId.value)
        lifecycleHelper.trackInteractionWith(
            EventLogger.AppInteractionEvent.ChatThreadOptionAddParticipants,
            params
        )

        Logger.debug("onClickOptionAddChatParticipants")

        val intent = ChatAddParticipantActivity.createIntent(this, args.threadId)
        addParticipantLauncher.launch(intent)
    }

    private fun onAddParticipantResult(result: IntentResult?) {
        // Only an OK result reloads the list from page 1. A cancelled or null result leaves the
        // list as it is.
        if (result?.resultCode == RESULT_OK) {
            dataManager.refresh()
        }
    }

    fun openRename() {
        val params = AnalyticsEvent()
            .put(
                "source",
                "chat_participant_list"
            )
            .put("thread_id", args.threadId.value)
        lifecycleHelper.trackInteractionWith(EventLogger.AppInteractionEvent.ChatThreadOptionRename, params)

        Logger.debug("onClickOptionEditChatName")
        val renameArgs = ChatEditNameArgs(
            args.threadId,
            args.threadTitle
        )

        renameLauncher.launch(renameArgs)
    }

    private fun onTitleChanged(title: String?) {
        // A null or blank title is ignored. Otherwise args gets a copy with the new title, so that
        // onStart and onSaveInstanceState use it.
        if (!title.isNullOrBlank()) {
            args = args.copy(threadTitle = title)
            setToolbarTitle(title)
        }
    }

    fun confirmLeave() {
        if (isFinishing) {
            return
        }

        val params = AnalyticsEvent()
            .put(
                "source",
                "chat_participant_list"
            )
            .put("thread_id", args.threadId.value)
        lifecycleHelper.trackInteractionWith(EventLogger.AppInteractionEvent.ChatThreadOptionLeave, params)

        Logger.debug("onClickOptionLeaveChat")

        // Leaving happens only through the positive button; the negative button has no listener
        // and just closes the dialog.
        val dialog = AlertDialogBuilder(this)
            .setTitle(LocalizedStrings.getChatLeave())
            .setMessage(LocalizedStrings.getChatLeaveConfirmationMessage())
            .setPositiveButton(LocalizedStrings.getChatLeaveButton(), ::onLeaveConfirmed)
            .setNegativeButton(LocalizedStrings.getCancelButtonTitle(), null)
            .create()
        DialogDisplayManager.showDialogWithLifecycle(dialog)
    }

    private fun onLeaveConfirmed(dialog: DialogInterface, which: Int) {
        // Starts the leave request, whose outcome arrives in onChatLeft or onLeaveChatError.
        dataManager.leaveChat()
    }

    fun showOptions() {
        if (isFinishing) {
            return
        }
        optionsBottomSheet.show(supportFragmentManager)
    }

    private fun onOptionsMenuClicked(item: MenuItem): Boolean {
        showOptions()
        // Returning true marks the menu click as handled.
        return true
    }

    // endregion
}
