/*
 * Hosts the user-assignment screen: onCreate reads the launch args or saved state, builds a
 * TaskUserSelectionView and a TaskUserDataManager that are wired to each other through this
 * activity, and starts the first load. View events go to the data manager, and its view models,
 * loading flags and errors come back here and are passed to the view. Confirming or choosing
 * unassigned returns a TaskUserSelectionResponse to the caller and finishes. The args,
 * userSelectionView and dataManager fields are lateinit and are set only when onCreate gets past
 * its early return.
 */
package com.elmemex.taskmanagement.users

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.FrameLayout
import com.elmemex.DialogDisplayManager
import com.elmemex.R
import com.elmemex.base.GgmActionBarActivity
import unnamed.Analytics
import unnamed.AnalyticsEvent
import unnamed.ErrorDialogFactory
import unnamed.IntentArgsReader
import unnamed.LocalizedStrings
import unnamed.Logger
import unnamed.TaskUserSelectionArgs
import unnamed.TaskUserSelectionItem
import unnamed.TaskUserSelectionResponse
import unnamed.TaskUsersOperation
import unnamed.UserPreferences
import unnamed.hideKeyboard

/**
 * Activity to select a user.
 */
class TaskUserSelectionActivity : GgmActionBarActivity(), TaskUserSelectionView.Observer, TaskUserDataManager.DataObserver {

    private lateinit var userSelectionView: TaskUserSelectionView
    private lateinit var args: TaskUserSelectionArgs
    private lateinit var dataManager: TaskUserDataManager

    // region View.Observer
    override fun onUserSelected(user: TaskUserSelectionItem) {
        dataManager.selectUser(user)
    }

    override fun onRefresh() {
        dataManager.reload()
    }

    override fun onSearchQueryChanged(query: String?) {
        dataManager.search(query)
        // The list scrolls to the top at once, before the new results arrive.
        userSelectionView.scrollToTop()
    }

    override fun onSearchCleared() {
        hideKeyboard()
    }

    override fun onUnassigned() {
        // Returns the fixed UnassignedSelection, whatever was toggled in the data manager.
        val response = TaskUserSelectionResponse(TaskUserSelection.UnassignedSelection)

        val intent = Intent()
            .putExtra("TASK_USER_SELECTION_RESPONSE", response)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun onConfirm() {
        // Unlike onUnassigned, this returns the selections the data manager currently holds.
        val response = TaskUserSelectionResponse(dataManager.getSelections())

        val intent = Intent()
            .putExtra("TASK_USER_SELECTION_RESPONSE", response)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }
    // endregion

    // region DataObserver
    override fun showViewModel(viewModel: TaskUserSelectionViewModel) {
        userSelectionView.accept(viewModel)
    }

    override fun showError(throwable: Throwable) {
        // Skips the dialog when the activity is already finishing.
        if (isFinishing) {
            return
        }

        // On error the view gets no view model, and accept is what normally stops the refresh
        // animation, so it is stopped here.
        userSelectionView.stopRefreshing()

        val dialog = ErrorDialogFactory.createErrorDialog(this, throwable)
        DialogDisplayManager.showDialog(dialog)
    }

    override fun setLoading(isLoading: Boolean) {
        userSelectionView.setLoading(isLoading)
    }
    // endregion

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.standard_toolbar_container_activity)

        val userPreferences = UserPreferences(this)
        val apiKey = userPreferences.currentUserId
        // The key is the same one onSaveInstanceState writes, so a recreated activity can read its
        // args back from savedInstanceState.
        val parsedArgs = IntentArgsReader.read(intent.extras, savedInstanceState, "TASK_USER_SELECTION_ARGS", TaskUserSelectionArgs::class.java)

        // Without args or a current user id, the data manager cannot be built, so the screen
        // closes without setting a result.
        if (parsedArgs == null || apiKey.isNullOrBlank()) {
            // The key itself is never written to the log, only whether it is missing.
            Logger.instance.error("onCreate failed - parsedArgs $parsedArgs; apiKey: ${if (apiKey.isNullOrBlank()) apiKey else "[redacted]"}")
            finish()
            return
        }
        args = parsedArgs

        val container = findViewById<FrameLayout>(R.id.controller_container)
        userSelectionView = TaskUserSelectionView(this).apply {
            observer = this@TaskUserSelectionActivity
        }
        container.addView(userSelectionView)

        // The activity's composite is shared with the data manager, whose search clears it;
        // isEditing decides whether the view model shows multi-select.
        dataManager = TaskUserDataManager(
            disposable = activityCompositeDisposable,
            taskUsersOperation = TaskUsersOperation.create(args.groupId),
            initialSelections = args.assignedUsers,
            multiSelect = args.isEditing,
            observer = this
        )
        // No query has been stored yet, so the first search runs with null.
        dataManager.reload()
    }

    override fun onStart() {
        super.onStart()
        setActionBarTitle(LocalizedStrings.getTasksAssignmentNavTitle())
    }

    override fun onResume() {
        super.onResume()
        val eventProperties = AnalyticsEvent().put("group_id", args.groupId)
        lifecycleHelper.trackPageViewWith(Analytics.ScreenName.TaskUserSelection, eventProperties)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Only the launch args are saved; selections toggled since then are not, so after
        // recreation the data manager starts again from args.assignedUsers.
        outState.putParcelable("TASK_USER_SELECTION_ARGS", args)
        super.onSaveInstanceState(outState)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // Up is handled as Back, and no result is set here.
                onBackPressedDispatcher.onBackPressed()
                return true
            }
            else -> {
                return super.onOptionsItemSelected(item)
            }
        }
    }
}
