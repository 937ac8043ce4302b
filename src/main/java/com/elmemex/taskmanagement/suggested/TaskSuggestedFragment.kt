/*
 * Shows the suggested tasks for one group and links the data manager, the list view and the
 * screens it opens. onCreate reads Args from the fragment arguments or saved state and builds a
 * TaskSuggestedDataManager for the group's retrieve operation. onCreateView builds a
 * TaskSuggestedListView and makes this fragment its observer. Each onStart and each
 * pull-to-refresh starts a load, and the results come back through onRowsLoaded or onError, which
 * pass them on to that view. args and dataManager are lateinit, are set only in onCreate's valid
 * branch, and are then read by the lifecycle and click callbacks.
 */
package com.elmemex.taskmanagement.suggested

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.elmemex.common.fragment.ToolbarFragment
import com.elmemex.taskmanagement.create.TaskCreateActivity
import kotlinx.parcelize.Parcelize
import unnamed.AnalyticsEvent
import unnamed.EventLogger
import unnamed.IntentArgsReader
import unnamed.LocalizedStrings
import unnamed.Logger
import unnamed.PlayStoreUtils
import unnamed.RetrieveSuggestedTasksOperation
import unnamed.TaskComposeState
import unnamed.TaskSuggestionItem
import unnamed.UserPreferences
import unnamed.ViewItem

/**
 * Displays a list of suggested tasks.
 */
class TaskSuggestedFragment : ToolbarFragment(), TaskSuggestedDataManager.DataObserver,
    TaskSuggestedListView.TaskSuggestedListObserver {

    companion object {

        /**
         * Retrieves a fragment with all required arg data packaged in.
         *
         * @param args
         * the [TaskSuggestedFragment.Args] containing the required arg data.
         *
         * @return
         * the created Fragment.
         */
        fun newInstance(args: Args): TaskSuggestedFragment {
            val fragment = TaskSuggestedFragment()
            val arguments = Bundle()
            // newInstance writes Args under this key, onCreate reads them back with it, and
            // onSaveInstanceState saves them under it, so the key must match in all three places;
            // it differs from the activity's own extra key.
            arguments.putParcelable("task_suggested_args", args)
            fragment.arguments = arguments
            return fragment
        }
    }

    /**
     * Class to package up our arguments to create this fragment.
     */
    @Parcelize
    data class Args(val groupId: Int, val groupName: String) : Parcelable

    // ToolbarFragment
    // -------------------------------------------------------------------------------------------

    override fun getToolbarTitle(): String {
        return LocalizedStrings.getTasksSuggestedTitle()
    }

    override fun isNavigationEnabled(): Boolean {
        return true
    }

    // Dependencies
    // -------------------------------------------------------------------------------------------

    private lateinit var args: Args
    /**
     * Only assigned in onCreate when both the parsed args and the user's API key are present.
     */
    private lateinit var dataManager: TaskSuggestedDataManager

    // TaskSuggestedListView.TaskSuggestedListObserver
    // -------------------------------------------------------------------------------------------

    override fun onItemClicked(viewModel: TaskSuggestionItem) {
        Logger.debug("onClickTaskSuggestedItem: $viewModel")
        val activity = activity
        // Nothing is launched when the fragment has no host activity or that activity is already
        // finishing.
        activity?.let { nonNullActivity ->
            if (!nonNullActivity.isFinishing()) {
                // Start the task create screen for manual completion.
                val composeState = TaskComposeState.fromSuggestedTask(viewModel)

                // The group id and name from args are passed along, so the created task belongs to
                // the same group the suggestions were loaded for.
                startActivity(
                    TaskCreateActivity.createIntent(nonNullActivity, args.groupId, args.groupName, composeState)
                )
            }
        }
    }

    /**
     * Called by the list view's pull-to-refresh; each call starts a new load whose subscription
     * joins detachDisposable().
     */
    override fun onRefresh() {
        dataManager.loadSuggestedTasks()
    }

    override fun openPlayStore() {
        val activity = activity
        activity?.let { nonNullActivity ->
            if (!nonNullActivity.isFinishing) {
                startActivity(PlayStoreUtils.getPlayStoreIntent(nonNullActivity))
            }
        }
    }

    // TaskSuggestedDataManager.DataObserver
    // -------------------------------------------------------------------------------------------

    override fun onRowsLoaded(rowItems: List<ViewItem>) {
        // The fragment's view is null before onCreateView and after the view is destroyed, so the
        // type check fails and a late result is only logged.
        view.let { view ->
            if (view is TaskSuggestedListView) {
                view.setItems(rowItems)
            } else {
                Logger.warn("Could not access view: $view of type ${TaskSuggestedListView::class.java.name}")
            }
        }
    }

    override fun onError(throwable: Throwable) {
        // Uses the same null and type guard as onRowsLoaded, so an error that arrives without a
        // list view is only logged.
        view.let { view ->
            if (view is TaskSuggestedListView) {
                view.handleError(throwable)
            } else {
                Logger.warn("Could not access view: $view of type ${TaskSuggestedListView::class.java.name}")
            }
        }
    }

    // Setup
    // -------------------------------------------------------------------------------------------

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Parse the arguments.
        // Fetch the user.
        val user = UserPreferences(requireContext()).user
        val apiKey = user.apiKey

        // Both the arguments Bundle and any saved state are handed to the reader under the same
        // key.
        val parsedArgs = IntentArgsReader.read(
            arguments, savedInstanceState, "task_suggested_args",
            Args::class.java
        )

        // When either value is missing, the host activity is asked to finish, and args and
        // dataManager are left unassigned.
        if (parsedArgs == null || apiKey.isBlank()) {
            Logger.debug("onAttach - invalid apiKey or invalid parsedArgs: $parsedArgs")
            activity?.finish()
        } else {
            // The data manager shares detachDisposable() for its subscriptions and reports back to
            // this fragment as its DataObserver.
            args = parsedArgs

            // Initialize the data manager.
            dataManager = TaskSuggestedDataManager(
                detachDisposable(),
                this,
                RetrieveSuggestedTasksOperation.create(args.groupId)
            )
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Enable options menu.
        setHasOptionsMenu(true)

        // The view is built in code rather than inflated, and the observer must be set here so
        // that pulls and taps reach this fragment.
        val view = TaskSuggestedListView(inflater.context)
        view.observer = this

        return view
    }

    // Analytics
    // -------------------------------------------------------------------------------------------

    override fun onResume() {
        super.onResume()
        // A page view is recorded on every resume, tagged with the group id from args.
        eventLogger().trackPageViewWith(
            EventLogger.PageViewEvent.SuggestedTaskList,
            AnalyticsEvent().put("group_id", args.groupId)
        )
    }

    // Saved State
    // -------------------------------------------------------------------------------------------

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState.also { it.putParcelable("task_suggested_args", args) })
    }

    // Loading
    // -------------------------------------------------------------------------------------------

    override fun onStart() {
        super.onStart()
        // Loading in onStart means the list is fetched again each time the screen becomes visible,
        // not just on first creation.
        dataManager.loadSuggestedTasks()
    }
}
