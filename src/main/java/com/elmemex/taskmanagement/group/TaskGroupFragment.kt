package com.elmemex.taskmanagement.group

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.elmemex.common.fragment.ToolbarFragment
import com.elmemex.taskmanagement.list.TaskListActivity
import unnamed.Analytics
import unnamed.TaskGroupItemViewModel
import unnamed.TaskSuggestionsRepository
import unnamed.UserPreferences
import unnamed.Logger
import unnamed.ViewItem

/**
 * Fragment for viewing lists of group names for tasks.
 */
class TaskGroupFragment : ToolbarFragment(), TaskGroupDataManager.Observer,
    TaskGroupView.TaskGroupListener {
    /**
     * This is assigned only in onCreate when the API key is non-blank. The activity makes the same
     * check before adding this fragment.
     */
    private lateinit var dataManager: TaskGroupDataManager

    /**
     * The toolbar title is the filter text of the last retrieved page.
     * @return The toolbar title.
     */
    override fun getToolbarTitle(): String {
        return dataManager.filterText
    }

    /**
     * Opens the task list of the only group and finishes the activity.
     * @param viewModel Details of the only group.
     */
    override fun onOnlyOneGroup(viewModel: TaskGroupItemViewModel) {
        // The task list is started before finish(). openTaskList skips when the activity is
        // finishing, so reversing the order would open nothing. Finishing also drops this screen
        // from the back stack.
        Logger.debug("onlyOneGroup: $viewModel")

        // Go to specific group
        openTaskList(viewModel.groupId, viewModel.groupName)

        // Finish fragment activity
        activity?.finish()
    }

    /**
     * Opens the task list of a group, unless the activity is gone or finishing.
     * @param groupId Id of the group.
     * @param groupName Name of the group.
     */
    private fun openTaskList(groupId: Int, groupName: String) {
        val activity = activity
        // activity is null once detached. The isFinishing check also stops a second
        // onOnlyOneGroup, for example from a reload, from opening the list twice.
        if (activity != null && !activity.isFinishing) {
            startActivity(TaskListActivity.createIntent(activity, groupId, groupName))
        }
    }

    /**
     * Displays the retrieved group names for viewing.
     * @param rowItems View data to display.
     */
    override fun onGroupsLoaded(rowItems: List<ViewItem>) {
        // Display results
        val view = view
        // Data-manager callbacks can arrive when no view exists, before onCreateView or after it
        // is destroyed. The toolbar title is then refreshed so it picks up the latest filterText.
        if (view is TaskGroupView) {
            view.setItems(rowItems)
        } else {
            Logger.warn(
                "Could not access view: $view" +
                        " of type ${TaskGroupView::class.java.name}"
            )
        }

        // Show toolbar title
        toolbarTitleWillChange()
    }

    /**
     * Displays an error message to the user.
     * @param throwable To display to user.
     */
    override fun onError(throwable: Throwable) {
        val view = view
        if (view is TaskGroupView) {
            view.handleError(throwable)
        } else {
            Logger.warn(
                "Could not access view: $view" +
                        " of type ${TaskGroupView::class.java.name}"
            )
        }
    }

    /**
     * Opens the task list of the group that is clicked on.
     * @param viewModel Details of the group that was clicked on.
     */
    override fun onGroupClicked(viewModel: TaskGroupItemViewModel) {
        Logger.debug("onClickTaskGroup $viewModel")

        // Go to specific group
        openTaskList(viewModel.groupId, viewModel.groupName)
    }

    /**
     * Reloads form data from the beginning.
     */
    override fun onRefresh() {
        dataManager.reload()
    }

    /**
     * Queries for more data, if possible.
     */
    override fun onLoadMore() {
        dataManager.loadGroups()
    }

    companion object Factory {
        /**
         * Creates the fragment.
         * @return The fragment instance.
         */
        fun create(): TaskGroupFragment {
            return TaskGroupFragment()
        }
    }

    /**
     * Called to do initial creation of a fragment.
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     * from a previous saved state.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Validate data
        val apiKey = UserPreferences(requireContext()).user.apiKey
        if (apiKey.isBlank()) {
            // Invalid api key, finish the activity
            Logger.debug("onCreate - invalid apiKey: $apiKey")
            activity?.finish()
        } else {
            // Setup class properties
            val retrieveGroupsOperation = TaskSuggestionsRepository.create()
            // Subscriptions are added to the fragment's compositeDisposable, tying requests to
            // this fragment.
            dataManager = TaskGroupDataManager(compositeDisposable, this, retrieveGroupsOperation)
        }
    }

    /**
     * Called to have the fragment instantiate its user interface view.
     * @param inflater The LayoutInflater object.
     * @param container The parent view that the fragment's UI should be attached to.
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     * from a previous saved state.
     * @return The fragment view.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val context = inflater.context

        // Set fragment view
        return TaskGroupView(context).apply {
            // Refresh, load-more and click events from the view are routed back here.
            observer = this@TaskGroupFragment
        }
    }

    /**
     * Called to notify the client that Fragment is being resumed.
     */
    override fun onResume() {
        super.onResume()
        analytics.trackScreen(Analytics.ScreenName.TaskGroups)
        // Every resume refetches from page 1, so returning from a task list shows fresh groups.
        // With one group it opens that group's list again.
        dataManager.reload()
    }
}
