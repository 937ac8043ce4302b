/*
 * A screen for searching contacts and picking participants to add to an existing chat thread.
 * onCreate reads the thread id from the intent or saved state, closes at once without it or
 * without a current user, then wires the presenter and view and runs an empty search. Search text,
 * contact taps and pull-to-refresh go to the presenter. Results come back through the
 * PresenterView callbacks, and each new state refreshes the Save button, which is enabled only
 * while something is selected. A successful add returns RESULT_OK, and back or up returns
 * RESULT_CANCELED.
 */
package com.elmemex.chat.contact.addparticipant

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.FrameLayout
import androidx.activity.addCallback
import com.elmemex.DialogDisplayManager
import com.elmemex.R
import com.elmemex.base.GgmActionBarActivity
import unnamed.AnalyticsEvent
import unnamed.Args
import unnamed.ChatAddParticipantState
import unnamed.ChatCreator
import unnamed.ChatParticipants
import unnamed.ChatSearchObserver
import unnamed.ChatThreadId
import unnamed.ChatUserId
import unnamed.ContactViewModel
import unnamed.ErrorDialogs
import unnamed.EventCallback
import unnamed.EventLogger
import unnamed.IntentArgsReader
import unnamed.LocalizedStrings
import unnamed.UserPreferences
import unnamed.addToolbarTextButton
import unnamed.hideKeyboardAndClearFocus

/**
 * Displays a user interface for adding participants to a chat thread.
 */
class ChatAddParticipantActivity : GgmActionBarActivity(), EventCallback, AddParticipantPresenter.PresenterView, ChatSearchObserver {

    // region components

    private lateinit var args: Args
    /**
     * Holds the search and selection state; created in onCreate and set before any callback or
     * menu code reads it.
     */
    private lateinit var dataManager: AddParticipantPresenter
    private lateinit var addParticipantView: ChatAddParticipantView

    // endregion

    // region ui

    private lateinit var saveMenuItem: MenuItem

    // endregion

    companion object {

        /**
         * Create an intent to launch this activity.
         *
         * @param context The context.
         * @param threadId The ID for the previously created thread. Must NOT be null.
         * @return The intent.
         */
        fun createIntent(
            context: Context,
            threadId: ChatThreadId
        ): Intent {
            val intent = Intent(context, ChatAddParticipantActivity::class.java)
            val args = Args(threadId)
            // "args_key" is also the key read in onCreate and written in onSaveInstanceState; all
            // three must match.
            intent.putExtra("args_key", args)

            return intent
        }
    }

    // region override
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.standard_toolbar_container_activity)

        val userId = UserPreferences(this).getCurrentUserId()
        // Args may come from the launching intent's extras or from saved state, under the same
        // key.
        val args = IntentArgsReader.read(this.intent.extras, savedInstanceState, "args_key", Args::class.java)
        // This returns before the presenter and view exist.
        if (args == null || userId.isNullOrBlank()) {
            finish()
            return
        }
        this.args = args
        
        val participants = ChatParticipants.create(args.threadId)
        val creator = ChatCreator.create(args.threadId)
        // This activity is passed as the PresenterView, so every outcome comes back through
        // showViewModel and the on… callbacks below.
        dataManager = AddParticipantPresenter(activityCompositeDisposable, participants, creator, this)
        addParticipantView = ChatAddParticipantView(this).apply {
            searchObserver = this@ChatAddParticipantActivity
            setContactObserver(this@ChatAddParticipantActivity)
            setPullToRefreshListener(fun() {
                // Pull-to-refresh repeats the presenter's last search rather than starting a new
                // one.
                dataManager.retrySearch()
            })
        }

        val container: FrameLayout = findViewById(R.id.controller_container)
        container.addView(addParticipantView)

        // handle back presses
        onBackPressedDispatcher.addCallback(this) {
            // System back is handled like the up button: the screen closes as cancelled.
            cancelAndFinish()
        }
        
        // initial search without a query
        dataManager.search(null)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val title = LocalizedStrings.getSaveButtonTitle()
        saveMenuItem = menu.addToolbarTextButton(title)
        saveMenuItem.setOnMenuItemClickListener {
            saveParticipants()
            // Returning true consumes the click.
            true
        }

        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                cancelAndFinish()
                return true
            }
        }

        // Every item is reported as handled, including ones this method does not act on.
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        saveMenuItem.apply {
            // This runs again after each invalidateOptionsMenu from showViewModel, so the button
            // follows the presenter's selection.
            isEnabled = dataManager.hasSelection()
        }

        return super.onPrepareOptionsMenu(menu)
    }

    override fun onResume() {
        super.onResume()
        
        val event = AnalyticsEvent()
            .put("thread_id", args.threadId.value)
        lifecycleHelper.trackPageViewWith(EventLogger.PageViewEvent.ChatThreadAddParticipants, event)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putParcelable("args_key", args)

        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()

        setActionBarTitle(LocalizedStrings.getAddParticipantsTitle())
    }

    // endregion override

    // region AddParticipantPresenter.PresenterView

    override fun showViewModel(viewModel: ChatAddParticipantState) {
        addParticipantView.accept(viewModel)
        // This forces onPrepareOptionsMenu to recompute the Save button's enabled state for the
        // new selection.
        invalidateOptionsMenu()
    }

    override fun onSearchFailed(throwable: Throwable) {
        // No dialog is shown while the activity is closing.
        if (isFinishing) {
            return
        }
        // This ends the pull-to-refresh spinner that a retried search may have started.
        addParticipantView.stopRefreshing()

        // present alert
        val alert = ErrorDialogs.createErrorDialog(this, throwable)
        DialogDisplayManager.showDialogWithLifecycle(alert)
    }

    override fun showLoading(isVisible: Boolean) {
        addParticipantView.setProgressVisible(isVisible)
    }

    override fun onAddStarted() {
        addParticipantView.setProgressVisible(true)
    }

    override fun onAddFailed(throwable: Throwable) {
        if (isFinishing) {
            return
        }
        addParticipantView.setProgressVisible(false)

        // present alert
        val alert = ErrorDialogs.createErrorDialog(this, throwable)
        DialogDisplayManager.showDialogWithLifecycle(alert)
    }

    override fun onAddSucceeded(addedParticipants: Set<ChatUserId>) {
        if (isFinishing) {
            return
        }

        // The analytics event takes plain id values rather than ChatUserId wrappers.
        val participantIds = addedParticipants.map {
            it.value
        }
        val event = AnalyticsEvent()
            .put("thread_id", args.threadId.value)
            .putCollection("participant_ids", participantIds)
        lifecycleHelper.trackInteractionWith(EventLogger.AppInteractionEvent.ChatThreadAddParticipants, event)

        // add successfully completed
        addParticipantView.setProgressVisible(false)
        // The caller sees RESULT_OK only after the presenter reports success.
        setResult(Activity.RESULT_OK) // signal the caller
        finish()
    }

    // endregion

    // region EventCallback

    override fun accept(viewModel: ContactViewModel) {
        // Contact taps from the view go to the presenter, whose new state returns through
        // showViewModel.
        dataManager.selectContact(viewModel)
    }

    // endregion

    // region private

    /**
     * Saves the selected participants.
     */
    private fun saveParticipants() {
        if (isFinishing) {
            return
        }
        // The keyboard is hidden before submitting. Progress and the result arrive through
        // onAddStarted, onAddSucceeded or onAddFailed.
        hideKeyboardAndClearFocus(addParticipantView)

        // save
        dataManager.submitSelection()
    }

    /**
     * Cancels changes and closes this activity.
     */
    private fun cancelAndFinish() {
        setResult(Activity.RESULT_CANCELED) // signal the caller
        finish()
    }

    // endregion

    // region ChatSearchObserver

    override fun onSearchQueryChanged(query: String?) {
        dataManager.search(query)
    }

    /**
     * Clearing starts no search here; searches begin only from onSearchQueryChanged.
     */
    override fun onSearchCleared() {
    }

    // endregion
}
