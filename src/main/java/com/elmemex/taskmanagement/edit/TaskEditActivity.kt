/*
 * Hosts the task edit screen. It reads the group, task and edit state from the launch extras or
 * the saved bundle, builds a presenter around them, and adds a view that redraws from the
 * presenter's state stream mapped through EditStateMapper. View events go to the presenter or open
 * the date and user pickers, whose results are passed back to the presenter. The presenter reports
 * saving, errors, updates and deletion back here, and this screen then finishes, shows a dialog or
 * opens the task list. Back navigation asks before discarding unsaved changes.
 */
package com.elmemex.taskmanagement.edit

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.FrameLayout
import androidx.activity.addCallback
import com.elmemex.DialogDisplayManager
import com.elmemex.R
import com.elmemex.base.GgmActionBarActivity
import com.elmemex.taskmanagement.list.TaskListActivity
import java.time.LocalDate
import unnamed.AlertDialogBuilder
import unnamed.Analytics
import unnamed.AnalyticsEvent
import unnamed.ErrorDialogs
import unnamed.GroupTaskEditArgs
import unnamed.IntentArgsReader
import unnamed.LocalizedStrings
import unnamed.Logger
import unnamed.TaskComposeState
import unnamed.TaskCreator
import unnamed.TaskDatePickerArgs
import unnamed.TaskDatePickerContract
import unnamed.TaskDeleter
import unnamed.TaskUserSelectionArgs
import unnamed.TaskUserSelectionContract
import unnamed.UserPreferences
import unnamed.addDisposable
import unnamed.hideKeyboard

/**
 * Main controller for the [TaskEditPresenter], [TaskEditView]
 * (the "task edit vertical")
 */
class TaskEditActivity : GgmActionBarActivity(), TaskEditPresenter.Listener, TaskEditView.Observer {

    // region IntentFactory
    companion object IntentFactory {
        /**
         * The same key is used for the launch extra and the saved-instance bundle, and
         * IntentArgsReader is given this key in onCreate.
         */
        private const val ARG_KEY_GROUP_TASK_EDIT = "task_edit_activity_args"

        /**
         * Create an intent to launch [TaskEditActivity]
         */
        fun createIntent(context: Context, groupId: Int, taskId: Int, groupName: String, editState: TaskComposeState): Intent {
            return Intent(context, TaskEditActivity::class.java).apply {
                // Group, task, group name and starting edit state travel together as one extra.
                putExtra(ARG_KEY_GROUP_TASK_EDIT, GroupTaskEditArgs(groupId, taskId, groupName, editState))
            }
        }
    }
    // endregion

    // region Content
    private lateinit var taskEditView: TaskEditView
    /**
     * This field and the next are set in onCreate after the argument check. If onCreate finishes
     * early, they stay unset.
     */
    private lateinit var dataManager: TaskEditPresenter
    private lateinit var args: GroupTaskEditArgs
    // endregion

    // region Launchers
    private val datePickerLauncher = registerForActivityResult(TaskDatePickerContract()) { response ->
        if (response != null) {
            Logger.log("date picker response: $response")

            // Only a non-null response gets here. A null response leaves the presenter's date
            // unchanged.
            dataManager.changeDate(response.date)
        }
    }

    /**
     * The launchers are registered as field initializers because activity results must be
     * registered before the activity starts.
     */
    private val usersPickerLauncher = registerForActivityResult(TaskUserSelectionContract()) { response ->
        if (response != null) {
            // Replaces the assigned users with the picker's selection. A null response changes
            // nothing.
            dataManager.changeAssignedUsers(response.assignedUsers)
        }
    }
    // endregion

    // region Lifecycle Methods
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.standard_toolbar_container_activity)

        val userPreferences = UserPreferences(this)
        // The user id is only checked for presence. Its value is not passed on.
        val currentUserId = userPreferences.getCurrentUserId()

        // The reader is given both the launch extras and the saved bundle, and looks under one key
        // for both.
        val parsedArgs = IntentArgsReader.read(intent.extras, savedInstanceState, ARG_KEY_GROUP_TASK_EDIT, GroupTaskEditArgs::class.java)
        // Without args or a current user id, the screen closes at once and nothing below runs.
        if (parsedArgs == null || currentUserId.isNullOrBlank()) {
            // Only whether the key is there gets logged, never its value
            Logger.log("onCreate failed - parsedArgs: $parsedArgs; apiKey: ${if (currentUserId.isNullOrBlank()) "missing" else "present"}")
            finish()
            return
        }

        args = parsedArgs

        // The creator and the deleter are both bound to the task id from the args.
        val creator = TaskCreator.create(args.taskId)
        val deleter = TaskDeleter.create(args.taskId)
        // The presenter shares the activity's disposables, starts from the edit state in the args
        // and reports back through this activity as its Listener.
        dataManager = TaskEditPresenter(activityCompositeDisposable, this, args.editState, creator, deleter)

        val container = findViewById<FrameLayout>(R.id.controller_container)
        taskEditView = TaskEditView(this).apply {
            observer = this@TaskEditActivity
        }
        container.addView(taskEditView)

        // Each state the presenter emits is mapped to a view model and pushed into the view. The
        // subscription lives in the activity's disposables.
        activityCompositeDisposable.addDisposable(
            dataManager.stateObservable
                .map(EditStateMapper)
                .subscribe(taskEditView)
        )

        // Handles system back, and also the toolbar home button, which onOptionsItemSelected
        // routes here.
        onBackPressedDispatcher.addCallback(this) {
            hideKeyboard(this@TaskEditActivity)

            // With unsaved changes, the user must confirm in a dialog before the screen closes.
            // Otherwise it closes directly.
            if (dataManager.hasChanges()) {
                showDiscardDialog()
            }
            else {
                finish()
            }
        }
    }

    override fun onStart() {
        super.onStart()

        setToolbarTitle(LocalizedStrings.getTasksEditTaskTitle())
    }


    override fun onResume() {
        super.onResume()

        // The page view is tagged with the task and group ids from the args.
        lifecycleHelper.trackPageViewWith(
            Analytics.ScreenName.TaskEdit,
            AnalyticsEvent()
                .put("task_id", args.taskId)
                .put("group_id", args.groupId)
        )
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // Routed through the back dispatcher so that home gets the same unsaved-changes
                // check as system back.
                onBackPressedDispatcher.onBackPressed()
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Saves a copy of the args holding the presenter's current edit state, so the saved bundle
        // keeps the user's edits and not only the launch state.
        outState.putParcelable(ARG_KEY_GROUP_TASK_EDIT, args.copy(editState = dataManager.currentState))

        super.onSaveInstanceState(outState)
    }
    // endregion

    // region Dialogs
    private fun showDiscardDialog() {
        // Nothing is shown once the activity is finishing. The listener and observer callbacks
        // below make the same check.
        if (isFinishing) {
            return
        }

        val dialog = AlertDialogBuilder(this)
            .setTitle(LocalizedStrings.getTasksComposeExitAlertTitle())
            .setMessage(LocalizedStrings.getTasksComposeExitAlertMessage())
            .setPositiveButton(LocalizedStrings.getTasksComposeExitAlertTitle()) { _, _ ->
                finish()
            }
            .setNegativeButton(LocalizedStrings.getCancelButtonTitle(), null)
            .create()

        DialogDisplayManager.showDialogWithLifecycle(dialog)
    }
    // endregion

    // region TaskEditPresenter.Listener
    override fun onTaskUpdated(taskId: Int) {
        if (isFinishing) {
            return
        }

        // A successful update just closes the screen.
        finish()
    }

    override fun onError(throwable: Throwable) {
        if (isFinishing) {
            return
        }

        val dialog = ErrorDialogs.createErrorDialog(this, throwable)

        DialogDisplayManager.showDialogWithLifecycle(dialog)
    }

    override fun onDeleteRequested() {
        if (isFinishing) {
            return
        }

        // Records the delete request. A second event below records the confirmation.
        lifecycleHelper.trackInteractionWith(
            Analytics.EventName.DeleteTask,
            AnalyticsEvent()
                .put("task_id", args.taskId)
                .put("group_id", args.groupId)
        )

        // Repeating tasks get a different warning text.
        val message = if (dataManager.isRepeating) LocalizedStrings.getTasksRecurringDeleteMessage() else LocalizedStrings.getDeleteAlertMessage()

        val dialog = AlertDialogBuilder(this)
            .setTitle(LocalizedStrings.getDeleteAlertTitle())
            .setMessage(message)
            .setPositiveButton(LocalizedStrings.getDeleteButtonTitle()) { _, _ ->
                lifecycleHelper.trackInteractionWith(
                    Analytics.EventName.DeleteTaskConfirm,
                    AnalyticsEvent()
                        .put("task_id", args.taskId)
                        .put("group_id", args.groupId)
                )

                // Deletion starts only from the dialog's positive button. Cancel does nothing.
                dataManager.deleteTask()
            }
            .setNegativeButton(LocalizedStrings.getCancelButtonTitle(), null)
            .create()

        DialogDisplayManager.showDialogWithLifecycle(dialog)
    }

    override fun onDeleteComplete() {
        if (isFinishing) {
            return
        }

        // Opens the group's task list. CLEAR_TOP closes the activities above an existing list
        // instance, this one included, instead of stacking a new list on top.
        val intent = TaskListActivity.launcher.createIntent(this, args.groupId, args.groupName)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
    }

    override fun onSavingChanged(isSaving: Boolean) {
        // The progress indicator follows the presenter's saving flag.
        taskEditView.setProgressVisible(isSaving)
    }
    // endregion

    // region TaskEditView.Observer
    override fun onDateClicked() {
        Logger.log("onClickDate")

        if (isFinishing) {
            return
        }

        // The picker gets the current due date and today's date.
        datePickerLauncher.launch(TaskDatePickerArgs(dataManager.dueDate, LocalDate.now()))
    }

    override fun onAssignmentChanged() {
        // When assignment isn't editable, the tap is ignored and no picker opens.
        if (!dataManager.currentState.isAssignmentEditable) {
            return
        }

        // The picker is scoped to the group and starts from the users currently assigned.
        val selectionArgs = TaskUserSelectionArgs(args.groupId, dataManager.currentState.assignedUsers, true)
        usersPickerLauncher.launch(selectionArgs)
    }

    override fun onSaveRequested() {
        if (isFinishing) {
            return
        }

        lifecycleHelper.trackInteractionWith(
            Analytics.EventName.SaveTask,
            AnalyticsEvent()
                .put("task_id", args.taskId)
                .put("group_id", args.groupId)
        )

        Logger.log("onClickActionButton")

        // Nothing is returned here. The result reaches this screen only through the Listener
        // callbacks above.
        dataManager.updateTask()
    }

    override fun onDescriptionChanged(newDescription: String?) {
        Logger.log("onTitleTextChange: $newDescription")

        // Each text edit goes straight to the presenter, whose state is what hasChanges and
        // onSaveInstanceState read.
        dataManager.changeDescription(newDescription)
    }

    override fun onTitleChanged(newTitle: String?) {
        Logger.log("onTitleTextChange: $newTitle")

        // Titles are forwarded the same way as descriptions, with no checks here.
        dataManager.changeTitle(newTitle)
    }
    // endregion
}
