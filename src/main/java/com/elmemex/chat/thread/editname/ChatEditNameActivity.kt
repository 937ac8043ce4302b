/*
 * Hosts a screen for renaming one chat thread and returns the new name to the caller. The thread
 * id and current title come in as a parcelable under "chat_edit_name_args_key", and are saved
 * under the same key so a recreated activity can read them again. Without those arguments or a
 * non-blank current user id, the screen closes straight away. Otherwise it builds a data manager
 * for that thread and puts the edit view inside a scroll view. A save from the view goes to the
 * data manager, and the manager reports back through onRenameSuccess or onRenameError.
 */
package com.elmemex.chat.thread.editname

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ScrollView
import com.elmemex.DialogDisplayManager
import com.elmemex.R
import com.elmemex.base.GgmActionBarActivity
import unnamed.AnalyticsEvent
import unnamed.ChatEditNameArgs
import unnamed.ChatEditNameViewModel
import unnamed.ChatThreadId
import unnamed.ChatThreadProvider
import unnamed.ErrorDialogs
import unnamed.EventLogger
import unnamed.IntentArgsReader
import unnamed.ThemeColors
import unnamed.UserPreferences

/**
 * Displays the screen that allows the user to change the chat name.
 */
class ChatEditNameActivity : GgmActionBarActivity(), ChatEditNameDataManager.RenameListener, ChatEditNameView.Observer {

    /**
     * Callers should build the launch intent here so the arguments sit under the key that onCreate
     * reads.
     */
    companion object {

        /**
         * Creates an intent suitable for starting this activity with the specified arguments.
         * @param context The context.
         * @param threadId The chat thread id.
         * @param threadTitle The initial chat name.
         * @return The intent.
         */
        fun createIntent(context: Context, threadId: ChatThreadId, threadTitle: String): Intent {
            val intent = Intent(context, ChatEditNameActivity::class.java)

            val args = ChatEditNameArgs(
                threadId = threadId,
                threadTitle = threadTitle
            )
            // The key must match the one used in onCreate and onSaveInstanceState, or the activity
            // finishes at once.
            intent.putExtra("chat_edit_name_args_key", args)

            return intent
        }
    }

    // region CLASS

    // region CHAT THREAD
    private lateinit var args: ChatEditNameArgs
    // endregion

    // region UI
    private lateinit var editNameView: ChatEditNameView
    // endregion

    // region DATA
    private lateinit var dataManager: ChatEditNameDataManager
    // endregion

    // region ACTIVITY
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.standard_toolbar_container_activity)

        // Populate args
        val currentUserId: String? = UserPreferences(this).currentUserId
        // Reads the arguments from the launch extras or the saved state under the shared key, so
        // both a fresh start and a recreated activity can find them.
        val args: ChatEditNameArgs? = IntentArgsReader.readParcelable(
            intent.extras,
            savedInstanceState,
            "chat_edit_name_args_key",
            ChatEditNameArgs::class.java
        )
        // A blank user id counts as missing, just as null does.
        if (args == null || currentUserId.isNullOrBlank()) {
            // No identifying information available, so just finish the activity
            finish()
            return
        } else {
            // onStart, onResume and onSaveInstanceState read this lateinit field, so it must be
            // set before onCreate returns on the normal path.
            this.args = args
        }

        // Initialize data support
        dataManager = ChatEditNameDataManager(
            activityCompositeDisposable, ChatThreadProvider.Factory.create(args.threadId), this
        )

        // Initialize the view
        editNameView = ChatEditNameView(this).apply {
            // The observer is attached before the title is filled in. Setting the text also runs
            // the view's text watcher, so the save button starts enabled only when the current
            // title is not blank.
            observer = this@ChatEditNameActivity
            accept(ChatEditNameViewModel(args.threadTitle))
        }
        val wrapper = ScrollView(this).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, // width
                ViewGroup.LayoutParams.MATCH_PARENT // height
            )
            // With fill-viewport off, the edit view keeps its wrap-content height and is not
            // stretched to the scroll view's height.
            isFillViewport = false
            setBackgroundColor(ThemeColors.backgroundColor)
            addView(editNameView)
        }
        // The container comes from the standard_toolbar_container_activity layout set above.
        findViewById<FrameLayout>(R.id.controller_container).addView(wrapper)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> finish()
            else -> {
            }
        }
        // Returns true for every item, so this activity consumes all menu selections, not only the
        // home item.
        return true
    }

    override fun onResume() {
        super.onResume()

        // Track page view
        val logger = EventLogger.PageViewEvent.ChatThreadRename
        val data = AnalyticsEvent().put("thread_id", args.threadId.value)
        lifecycleHelper.trackPageViewWith(logger, data)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Stores the original arguments, not the edited text, so a recreated screen starts again
        // from the thread's current title.
        outState.putParcelable("chat_edit_name_args_key", args)
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        // The toolbar keeps showing the title from the arguments; a successful rename finishes the
        // activity rather than updating it.
        setToolbarTitle(args.threadTitle)
    }
    // endregion

    // region RENAMELISTENER
    override fun onRenameSuccess(title: String) {
        // A rename can finish after the user has already cancelled. This guard stops analytics and
        // setResult from running on a closing activity.
        if (isFinishing) {
            return
        }

        // Track the event
        val appInteractionEvent = EventLogger.AppInteractionEvent.ChatThreadRename
        // The old name comes from the arguments and the new one from the callback. For example,
        // renaming "Team" to "Team A" logs both strings.
        val analyticsEvent = AnalyticsEvent()
            .put("thread_id", args.threadId.value)
            .put("thread_name_old", args.threadTitle)
            .put("thread_name_new", title)
        lifecycleHelper.trackInteractionWith(appInteractionEvent, analyticsEvent)

        // Stash the result and finish
        val result = Intent().apply {
            putExtra("chat_edit_name_result_key", title)
        }
        // The caller receives RESULT_OK with the new title under "chat_edit_name_result_key".
        setResult(RESULT_OK, result)
        finish()
    }

    override fun onRenameError(throwable: Throwable) {
        if (isFinishing) {
            return
        }

        val errorDialog: Dialog = ErrorDialogs.createErrorDialog(this, throwable)
        // The screen stays open after an error, so the user can edit the name and save again.
        DialogDisplayManager.showDialogWithLifecycle(errorDialog)
    }
    // endregion

    // region OBSERVER
    override fun onCancel() {
        if (isFinishing) {
            return
        }

        finish()
    }

    override fun onSave(chatName: String) {
        if (isFinishing) {
            return
        }

        // The data manager ignores blank names and any call made while a rename is still pending,
        // so a quick double tap on save starts only one rename.
        dataManager.rename(chatName)
    }
    // endregion

    // endregion
}
