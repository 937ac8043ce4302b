/*
 * Shows a screen for writing one broadcast message, either to a set of groups or to all groups,
 * and sends it. The intent factories store the target and an optional return intent as a single
 * Parcelable Args extra. onCreate reads that extra back, requires a non-blank API key, and then
 * wires up the data manager, the compose view and the discard sheet. A tap on send goes from the
 * view's observer to onSend, then to dataManager.send, and the result comes back through
 * onBroadcastSent or onBroadcastError. The back button and the home button both go through
 * requestDiscard.
 */
package com.elmemex.broadcastmessage.compose

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.MenuItem
import androidx.activity.addCallback
import com.elmemex.DialogDisplayManager
import com.elmemex.R
import com.elmemex.base.GgmActionBarActivity
import com.elmemex.common.view.bottomsheet.BottomSheetItem
import com.elmemex.common.view.bottomsheet.ModalBottomSheet
import kotlinx.parcelize.Parcelize
import unnamed.AnalyticsEvent
import unnamed.BroadcastMessage
import unnamed.BroadcastSender
import unnamed.BroadcastToAll
import unnamed.ComposeViewable
import unnamed.ErrorDialogs
import unnamed.IntentExtrasReader
import unnamed.LifecycleHelper.AppInteractionEvent
import unnamed.LifecycleHelper.PageViewEvent
import unnamed.LocalizedStrings
import unnamed.Logger
import unnamed.User2
import unnamed.UserPreferences

class BroadcastMessageComposeActivity : GgmActionBarActivity(), BroadcastMessageDataManager.DataManagerObserver, BroadcastMessageComposeView.ComposeObserver {
    /**
     * Args passed to this activity via its intent.
     */
    @Parcelize
    data class Args(
        val targetAudience: SendTarget,
        val returnIntent: Intent?) : Parcelable

    //region Intent Factory
    companion object IntentFactory {
        /**
         * The Args extra is written under this key by every factory method below and read back
         * under the same key in onCreate.
         */
        private const val KEY_ARGS = "broadcast_message_args_key"
        /**
         * The successful send's BroadcastMessage is put into the return intent under this key, and
         * getCreationResponse reads it from the same key.
         */
        private const val KEY_CREATION_RESPONSE = "broacast_message_creation_response_key"

        /** The feed's and the group selection's names for this factory and its intents. */
        val intentFactory: IntentFactory get() = this
        /**
         * These two functions forward their arguments unchanged to createForAllGroups and
         * createForGroups.
         */
        fun createSendToAllIntent(context: Context, intent: Intent?) = createForAllGroups(context, intent)
        fun createSelectedGroupsIntent(context: Context, groupIds: Set<Long>, intent: Intent?) = createForGroups(context, groupIds, intent)

        /**
         * Creates an intent for starting this activity to send to the given [groupId].
         *
         * @return the created intent
         */
        @JvmStatic
        fun createForGroup(context: Context, groupId: Long): Intent {
            val intent = Intent(context, BroadcastMessageComposeActivity::class.java)
            // The single group ID is wrapped in a one-element set, and no return intent is given,
            // so a successful send from this intent just finishes the activity.
            val args = Args(
                SendTarget.SelectedGroups(setOf(groupId)),
                null)
            // Args is @Parcelize, so the target and the nested return intent travel together as
            // one extra.
            intent.putExtra(KEY_ARGS, args)
            return intent
        }

        /**
         * Creates an intent for starting this activity to send to all groups.
         *
         * @param context any [Context]
         * @param intent the optional return [Intent]
         * @return the created intent
         */
        fun createForAllGroups(context: Context, intent: Intent?): Intent {
            val composeIntent = Intent(context, BroadcastMessageComposeActivity::class.java)
            val args = Args(
                SendTarget.SendToAll,
                intent
            )
            composeIntent.putExtra(KEY_ARGS, args)
            return composeIntent
        }

        /**
         * Creates an intent for starting this activity to send to the given [Set] of [Group] IDs.
         *
         * @param context any [Context]
         * @param groupIds the target [Group] IDs
         * @param intent the optional return [Intent]
         * @return the created intent
         */
        fun createForGroups(context: Context, groupIds: Set<Long>, intent: Intent? = null): Intent {
            val composeIntent = Intent(context, BroadcastMessageComposeActivity::class.java)
            val args = Args(
                SendTarget.SelectedGroups(groupIds),
                intent
            )
            composeIntent.putExtra(KEY_ARGS, args)
            return composeIntent
        }

        /**
         * Gets the [BroadcastMessage] creation response included as an extra in the given
         * [intent].
         */
        fun getCreationResponse(intent: Intent?): BroadcastMessage? {
            // Returns null when the intent is null, when it has no extras, or when the reader
            // finds nothing under the key.
            val extras = intent?.extras
            extras ?: return null

            return IntentExtrasReader.readExtra(
                extras,
                KEY_CREATION_RESPONSE,
                BroadcastMessage::class.java
            )
        }
    }
    //endregion

    //region Dialogs
    private lateinit var confirmDiscardDialog: ModalBottomSheet<BottomSheetItem.DeleteAction>
    //endregion

    //region Properties
    private lateinit var currentUser: User2
    private var apiKey: String? = null
    private lateinit var args: Args
    private lateinit var dataManager: BroadcastMessageDataManager

    private lateinit var composeView: BroadcastMessageComposeView
    //endregion

    //region ComposeObserver
    override fun onSend(message: String?) {
        // This interaction is tracked on every tap, even when the data manager then ignores the
        // send because the message is blank or a send is already in progress.
        lifecycleHelper.trackInteractionWith(
            AppInteractionEvent.BroadcastMessageSend,
            buildAnalyticsParams(args.targetAudience)
        )
        dataManager.send(message)
    }
    //endregion

    //region BroadcastMessageDataManager.DataManagerObserver
    override fun onBroadcastSent(response: BroadcastMessage) {
        // The result can arrive after the activity has started finishing, for example after a
        // discard. In that case nothing is started and no dialog is shown.
        if (isFinishing) { return }

        // When there is a return intent, the caller's intent object gets the response extra and is
        // started. Because let yields a non-null Unit, finish is not called in this branch. finish
        // runs only when returnIntent is null.
        args.returnIntent?.let {
            it.putExtra(KEY_CREATION_RESPONSE, response)
            startActivity(it)
        } ?: finish()
    }

    override fun onBroadcastError(throwable: Throwable) {
        if (isFinishing) { return }

        // A failed send leaves the compose view and its text as they were, so the user can tap
        // send again.
        val dialog = ErrorDialogs.createErrorDialog(this, throwable)
        DialogDisplayManager.showDialogWithLifecycle(dialog)
    }
    //endregion

    //region Actions
    private fun clearNewMessage() {
        lifecycleHelper.trackInteractionWith(
            AppInteractionEvent.BroadcastMessageNewClear,
            buildAnalyticsParams(args.targetAudience))

        // Clearing rebinds a fresh viewable, which overwrites the message text and title.
        resetComposeView()
    }

    /**
     * Confirmation is asked only when the field holds text. An empty field leaves at once through
     * discardMessage.
     */
    fun requestDiscard() {
        if (composeView.hasMessageText()) {
            confirmDiscardDialog.show(supportFragmentManager)
        } else {
            discardMessage()
        }
    }

    fun discardMessage() {
        lifecycleHelper.trackInteractionWith(
            AppInteractionEvent.BroadcastMessageNewDiscard,
            buildAnalyticsParams(args.targetAudience))

        finish()
    }
    //endregion

    //region View
    private fun resetComposeView() {
        // bindViewable sets the title and the message text from this viewable.
        val viewable = ComposeViewable(currentUser.firstName)
        composeView.bindViewable(viewable)
    }
    //endregion

    //region Lifecycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.broadcast_message_compose_activity)

        // Initialize the current user and check the api key.
        currentUser = UserPreferences(this).user

        // Get args and check validity.
        val argsParam = IntentExtrasReader.read(
            intent?.extras,
            savedInstanceState,
            KEY_ARGS,
            Args::class.java
        )
        // Both the args and a non-blank API key are required. Otherwise the activity logs,
        // finishes and returns early, so dataManager, composeView and the dialog are never
        // initialized.
        val isArgsValid = (argsParam != null &&
                !currentUser.apiKey.isNullOrBlank())
        if (isArgsValid) {
            apiKey = currentUser.apiKey
            args = argsParam!!
        } else {
            Logger.error("onCreate - args is invalid: $argsParam, hasApiKey: ${!currentUser.apiKey.isNullOrBlank()}")
            finish()
            return
        }

        // The data manager's request subscription is added to the activity's composite disposable,
        // so it is disposed together with the activity's other subscriptions. This activity
        // receives the results as the observer.
        dataManager = BroadcastMessageDataManager(
            activityCompositeDisposable,
            args.targetAudience,
            BroadcastSender.create(),
            BroadcastToAll.create(),
            this)

        composeView = findViewById(R.id.broadcast_message_compose_activity_compose_view)
        // Without this observer, taps on the view's send button would reach nothing.
        composeView.observer = this

        // Picking delete discards the message and finishes the activity. Picking clear resets the
        // text and stays. The sheet is dismissed after either choice.
        confirmDiscardDialog = ModalBottomSheet.FACTORY
            .create(object: ModalBottomSheet.SelectionListener<BottomSheetItem.DeleteAction> {
                override fun onSelected(option: BottomSheetItem.DeleteAction) {
                    when (option) {
                        is BottomSheetItem.NewSparkCancelDeleteItem -> discardMessage()
                        is BottomSheetItem.NewSparkCancelClearItem -> clearNewMessage()
                    }
                    confirmDiscardDialog.dismiss()
                }
            })

        // This callback replaces the default back behaviour, so back never finishes the activity
        // directly.
        onBackPressedDispatcher.addCallback(this) {
            requestDiscard()
        }

        // Reset the compose view.
        resetComposeView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // The up button is passed to the back dispatcher so that it gets the same discard
                // check as back.
                onBackPressedDispatcher.onBackPressed()
                true
            }
            else -> { true }
        }
    }

    override fun onPause() {
        super.onPause()

        // The discard sheet is dismissed whenever the activity pauses.
        confirmDiscardDialog.dismiss()
    }

    override fun onResume() {
        super.onResume()

        // A page view is tracked on every resume, not only on first display.
        lifecycleHelper.trackPageViewWith(
            PageViewEvent.BroadcastMessageCompose,
            buildAnalyticsParams(args.targetAudience))
    }

    override fun onStart() {
        super.onStart()

        setActionBarTitle(LocalizedStrings.getBroadcastMessageComposeNavTitle())
    }
    //endregion

    /**
     * Builds the analytics params for the given [SendTarget].
     */
    private fun buildAnalyticsParams(target: SendTarget): AnalyticsEvent {
        val params = AnalyticsEvent()

        // For example, SelectedGroups({3, 7}) gives group_ids [3, 7] with all_groups false, while
        // SendToAll gives an empty group_ids with all_groups true.
        when (target) {
            is SendTarget.SelectedGroups -> {
                params.putCollection("group_ids", target.groupIds)
                params.putBoolean("all_groups", false)
            }
            is SendTarget.SendToAll -> {
                params.putCollection("group_ids", emptyList())
                params.putBoolean("all_groups", true)
            }
        }

        return params
    }
}
