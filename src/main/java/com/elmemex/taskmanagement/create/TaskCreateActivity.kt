/*
 * The activity hosts the task compose screen. It reads TaskCreateArgs from the launch intent or
 * saved state, builds a TaskCreatePresenter from them and puts a TaskCreateView into the toolbar
 * container. The view reports user input through the observer callbacks, which forward it to the
 * presenter. The presenter's state stream is mapped to view models and pushed back into the view.
 * Results from the assignee and date pickers also go to the presenter, which in turn reports
 * loading, errors and a started creation through the callback interface.
 */
package com.elmemex.taskmanagement.create

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.FrameLayout
import androidx.activity.addCallback
import com.elmemex.DialogDisplayManager
import com.elmemex.R
import com.elmemex.base.GgmActionBarActivity
import java.time.LocalDate
import unnamed.AlertDialogBuilder
import unnamed.AnalyticsEvent
import unnamed.ErrorDialogFactory
import unnamed.EventLogger
import unnamed.IntentArgsReader
import unnamed.LocalizedStrings
import unnamed.Logger
import unnamed.TaskComposeState
import unnamed.TaskCreateArgs
import unnamed.TaskCreator2
import unnamed.TaskDatePickerArgs
import unnamed.TaskDatePickerContract
import unnamed.TaskScope
import unnamed.TaskUserSelectionArgs
import unnamed.TaskUserSelectionContract
import unnamed.UserPreferences
import unnamed.addDisposable
import unnamed.hideKeyboard

/**
 * An activity that will display the Task compose screen
 */

class TaskCreateActivity : GgmActionBarActivity(), TaskCreatePresenter.TaskCreateCallback,
    TaskCreateView.TaskCreateObserver {

    /**
     * The data manager
     */

    private lateinit var dataManager: TaskCreatePresenter

    /**
     * The view
     */

    private lateinit var taskCreateView: TaskCreateView

    /**
     * The activity args
     */

    private lateinit var args: TaskCreateArgs

    /**
     * Contract used for assignee selection
     */

    private val userSelectionLauncher =
        registerForActivityResult(TaskUserSelectionContract()) { response ->
            if (response != null) {
                // A null response leaves the presenter's current assignees unchanged.
                dataManager.setAssignedUsers(response.assignedUsers)
            }
        }

    /**
     * Contract used for date selection
     */

    private val dateSelectionLauncher =
        registerForActivityResult(TaskDatePickerContract()) { response ->
            if (response != null) {
                // A null response keeps the date the presenter already holds.
                dataManager.setDate(response.date)
            }
        }

    /**
     * Updates progress state
     */

    override fun setLoading(visible: Boolean) {
        // Called by the presenter; it only toggles the view's progress indicator.
        taskCreateView.setProgressVisible(visible)
    }

    /**
     * Shows an error dialog
     */

    override fun onCreateError(throwable: Throwable) {
        // After finish() has run, for example because onCreateStarted already closed the screen,
        // errors reported later are dropped instead of shown.
        if (isFinishing) {
            return
        }

        DialogDisplayManager.showDialogWithLifecycle(
            dialog = ErrorDialogFactory.createErrorDialog(this, throwable)
        )
    }

    /**
     * Closes the current screen
     */

    override fun onCreateStarted() {
        if (isFinishing) {
            return
        }

        // The screen closes as soon as the presenter reports that creation has started, not when
        // it completes, so later failures reach onCreateError only to be skipped by its
        // isFinishing check.
        finish()
    }

    /**
     * Updates completion requirement state
     */

    override fun onCompletionRequirementSelected(taskCompletionRequirement: TaskScope) {
        if (isFinishing) {
            return
        }

        // The selected scope is stored in presenter state and reaches the view through the state
        // stream.
        dataManager.setCompletionRequirement(taskCompletionRequirement)
    }

    /**
     * The user entered a task title
     */

    override fun onTitleChanged(title: String?) {
        Logger.log("onTitleTextChange: $title")
        // Every edit is passed through, null included; the presenter owns the stored text.
        dataManager.setTitle(title)
    }

    /**
     * The user entered a task description
     */

    override fun onDescriptionChanged(description: String?) {
        Logger.log("onTitleTextChange: $description")
        dataManager.setDescription(description)
    }

    /**
     * The user selected the option to assign a task
     */

    override fun onAssignmentClicked() {
        if (isFinishing) {
            return
        }

        // Passes the group and the presenter's current assignees with multi-select allowed; the
        // answer arrives in userSelectionLauncher's callback.
        userSelectionLauncher.launch(
            TaskUserSelectionArgs(
                groupId = args.groupId,
                assignedUsers = dataManager.getState().assignedUsers,
                isSingleSelectOnly = false
            )
        )
    }

    /**
     * The user selected the action button
     */

    override fun onActionClicked() {
        if (isFinishing) {
            return
        }

        // The event always carries the group id and adds the suggested task id only when the args
        // state has one. It is logged on every tap, before submit runs, so failed submissions are
        // counted too.
        lifecycleHelper.trackInteractionWith(EventLogger.AppInteractionEvent.CreateTask,
            AnalyticsEvent().put("group_id", args.groupId).also {
                // This reads args.initialState, which is the launch state or the state saved by
                // onSaveInstanceState, not the presenter's live state.
                val suggestedTaskId = args.initialState.suggestedTaskId

                if (suggestedTaskId != null) {
                    it.put("suggested_task_id", suggestedTaskId)
                }
            })

        Logger.log("onClickActionButton")
        // The result comes back through setLoading, onCreateStarted or onCreateError.
        dataManager.submit()
    }

    /**
     * The user selcted or de-sleected a repeating day
     */

    override fun onRepeatDaySelected(index: Int) {
        Logger.log("onClickRepeatDaySelection: $index")
        // Each call toggles the day at this index in the presenter's repeat selection.
        dataManager.setRepeatDaySelection(index)
    }

    /**
     * The user selected the date button
     */

    override fun onDateClicked() {
        Logger.log("onClickDate")
        if (isFinishing) {
            return
        }

        // minDate is today in the device's default time zone, so earlier dates are not offered;
        // the picked date comes back through dateSelectionLauncher.
        dateSelectionLauncher.launch(
            TaskDatePickerArgs(
                selectedDate = dataManager.getDate(),
                minDate = LocalDate.now()
            )
        )
    }

    /**
     * The user toggled the verification switch
     */

    override fun onVerificationChanged(checked: Boolean) {
        Logger.log("onToggleVerificationSwitch: isChecked - $checked")
        dataManager.setVerificationEnabled(isVerificationEnabled = checked)
    }

    /**
     * Shows the compose exit alert dialog
     */

    private fun showExitConfirmationDialog() {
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

        // Confirming calls finish(), and cancelling leaves the screen open with its edits.
        DialogDisplayManager.showDialogWithLifecycle(dialog = dialog)
    }

    /**
     * Invoked when the activity is created
     */

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout provides the controller_container frame that the compose view is added to.
        setContentView(R.layout.standard_toolbar_container_activity)

        val userPreferences = UserPreferences(this)
        // The current user id is only checked for presence here; a null or blank value aborts the
        // screen.
        val apiKey = userPreferences.getCurrentUserId()
        // The same key is used for the intent extra and the bundle written by onSaveInstanceState,
        // so a recreated activity can get back the edited state.
        val parsedArgs = IntentArgsReader.readArgs(
            intent.extras,
            savedInstanceState,
            TASK_CREATE_ARGS_KEY,
            TaskCreateArgs::class.java)

        // On this branch args and dataManager stay uninitialized and the activity finishes
        // straight away.
        if (parsedArgs == null || apiKey == null || apiKey.isBlank()) {
            Logger.log("onCreate failed - parsedArgs $parsedArgs; apiKey present: ${!apiKey.isNullOrBlank()}")
            finish()
        } else {
            args = parsedArgs

            // The photo verification flag always comes from the current preferences, replacing
            // whatever the launch or saved state held.
            val initialState = args.initialState.copy(
                isPhotoVerificationEnabled = userPreferences.hasTasksPhotoVerificationFeature())

            val taskCreator = TaskCreator2.Factory.createTaskCreator(args.groupId)

            // The presenter gets the activity's composite disposable, so its own subscriptions
            // share the activity's lifetime.
            dataManager = TaskCreatePresenter(
                defaultLifecycleComposite = activityCompositeDisposable, callback = this,
                initialState = initialState, taskCreator = taskCreator)

            val container = this.findViewById<FrameLayout>(R.id.controller_container)
            taskCreateView = TaskCreateView(this).apply {
                // The observer is set before the view is attached and subscribed, so no user
                // callback can arrive without a receiver.
                observer = this@TaskCreateActivity
            }

            container.addView(taskCreateView)

            taskCreateView.let {
                // The view itself is the subscriber; each presenter state becomes a
                // TaskCreateViewModel, and the subscription joins the activity composite.
                val subscription = dataManager.stateObservable().map { TaskCreateViewModel.fromState(it) }.subscribe(it)
                addDisposable(composite = activityCompositeDisposable, disposable = subscription)
            }

            onBackPressedDispatcher.addCallback(this) {
                // The keyboard is hidden first so it does not stay over the confirmation dialog or
                // the closing screen.
                hideKeyboard(this@TaskCreateActivity)

                if (dataManager.hasUnsavedChanges()) {
                    showExitConfirmationDialog()
                } else {
                    finish()
                }
            }
        }
    }

    /**
     * Invoked when a button in the action bar is selected
     */

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // The toolbar's up arrow goes through the same back callback, so it also asks for
                // confirmation when there are unsaved changes.
                onBackPressedDispatcher.onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Invoked when the activity is resumed
     */

    override fun onResume() {
        super.onResume()

        // A page view is logged on every resume, including returns from the pickers.
        lifecycleHelper.trackPageViewWith(EventLogger.PageViewEvent.TaskCreate,
            AnalyticsEvent().put("group_id", args.groupId))
    }

    /**
     * Save activity state
     */

    override fun onSaveInstanceState(outState: Bundle) {
        // The presenter's current state replaces initialState in the saved args, so onCreate
        // rebuilds the screen with the user's edits.
        outState.putParcelable(TASK_CREATE_ARGS_KEY, args.copy(initialState = dataManager.getState()))
        super.onSaveInstanceState(outState)
    }

    /**
     * Invoked when the activity is started
     */

    override fun onStart() {
        super.onStart()
        // The title is set again on each start.
        setActionBarTitle(LocalizedStrings.getTasksNewTaskTitle())
    }

    /**
     * A factory used to construct intents used to launch this activity
     */

    companion object IntentFactory {

        /**
         * Shared by the intent extras and the saved-state bundle.
         */
        private const val TASK_CREATE_ARGS_KEY = "task_create_activity_args"

        /**
         * Creates an [Intent]
         */

        fun create(
            context: Context,
            groupId: Int,
            groupName: String,
            initialState: TaskComposeState
        ): Intent =
            Intent(context, TaskCreateActivity::class.java).apply {
                // The whole TaskCreateArgs object is stored under one key, and onCreate reads it
                // back with IntentArgsReader.
                putExtra(
                    TASK_CREATE_ARGS_KEY,
                    TaskCreateArgs(groupId = groupId, groupName = groupName, initialState = initialState)
                )
            }

        /** The create screen started from a suggestion, with its state. */
        fun createIntent(context: Context, groupId: Int, groupName: String, initialState: TaskComposeState) =
            create(context, groupId, groupName, initialState)

        /**
         * Creates a default [Intent]
         */

        fun createDefault(context: Context, groupId: Int, groupName: String): Intent =
            Intent(context, TaskCreateActivity::class.java).apply {
                // TaskComposeState.empty() starts the screen without prefilled fields or a
                // suggested task id.
                putExtra(
                    TASK_CREATE_ARGS_KEY,
                    TaskCreateArgs(
                        groupId = groupId,
                        groupName = groupName,
                        initialState = TaskComposeState.empty()
                    )
                )
            }
    }

    /** The empty create screen as the task list's menu starts it. */
    object Factory {
        /**
         * Delegates to createDefault, so this intent always starts with an empty compose state.
         */
        fun createIntent(context: Context, groupId: Int, groupName: String) = createDefault(context, groupId, groupName)
    }
}
