package com.elmemex.taskmanagement.list

import java.util.ArrayList
import java.util.concurrent.atomic.AtomicBoolean
import unnamed.AssignmentType
import unnamed.ChecklistErrorKind
import unnamed.ChecklistItemViewModel
import unnamed.ChecklistListRetriever
import unnamed.ChecklistPage
import unnamed.ChecklistRepository
import unnamed.ChecklistViewModel
import unnamed.EmptyStateFactory
import unnamed.ErrorCodes
import unnamed.ErrorKind
import unnamed.GetPermissionStatus
import unnamed.HorizontalDividerItemViewModel
import unnamed.MarkTaskComplete
import unnamed.MarkTaskIncomplete
import unnamed.PaginatedChecklistResponse
import unnamed.Pagination
import unnamed.RetrieveSuggestedTaskAvailability
import unnamed.Task2
import unnamed.TaskListBuilder
import unnamed.TaskListItemViewModel
import unnamed.TaskListRetriever
import unnamed.TaskListType
import unnamed.ThemeColors
import unnamed.UpdateViewModel
import unnamed.VerificationType
import unnamed.ViewItem
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import unnamed.isNullOrEmpty
import unnamed.Logger
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.rxkotlin.Singles
import io.reactivex.rxkotlin.subscribeBy

/**
 * Presenter that keeps the task and checklist models and pushes them to TaskListView. Task, page
 * and checklist queries live in detachDisposable. The permission query lives in destroyDisposable.
 */
class TaskListPresenter constructor(
    private val detachDisposable: CompositeDisposable,
    private val destroyDisposable: CompositeDisposable,
    private val observer : TaskListView,
    private val pageSize : Int,
    private val listId : Int,
    private val retrieveChecklistListOperation: ChecklistListRetriever,
    private val retrieveTaskListOperation: TaskListRetriever,
    private val markTaskCompleteOperation: MarkTaskComplete,
    private val markTaskIncompleteOperation: MarkTaskIncomplete,
    private val permissionStatusOperation: GetPermissionStatus,
    private val retrieveSuggestedTaskAvailabilityOperation: RetrieveSuggestedTaskAvailability,
    private var selectedTaskListType: TaskListType = TaskListType.SHOW_DEFAULT
) {
    // Checklist paging and permission state
    private var pagination : Pagination? = null
    /**
     * Holds the checklist response's totalCount rather than a page index. It is passed to
     * publishPage as the ChecklistPage total.
     */
    private var currentPage = 0
    private var tasksCreatePermitted = false
    private var suggestionAvailable = false

    // Task list state
    private val tasksLoaded = AtomicBoolean(true)
    /**
     * Shared by the task list load, the combined fetch and the permission load.
     * toggleTaskCompletion refuses to start while it or completeLoading is set.
     */
    private val loading = AtomicBoolean(false)
    private val completeLoading = AtomicBoolean(false)
    private val tasks = ArrayList<TaskListItemViewModel>()

    // Checklist state
    private val checklistLoading = AtomicBoolean(false)
    private val suggestionLoading = AtomicBoolean(false)
    private val checklists = ArrayList<ChecklistItemViewModel>()

    // Publicly exposed functions
    fun loadSuggestions(): Unit {
        // Pagination is only set from a checklist response, so no further page loads before the
        // first fetch has delivered. Only one page or checklist query runs at a time.
        if (suggestionLoading.get() || pagination.isNullOrEmpty() || checklistLoading.get()) {
            return
        }

        // Prepare the query for the next page.
        val nextPage : Int = pagination?.nextPage ?: 1

        // Begin query for next page of checklists.
        retrieveChecklistListOperation.execute(nextPage)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                // Set on subscribe so that publishPage reports the in-progress state through
                // ChecklistViewModel.
                suggestionLoading.set(true)
                // Publish the current page while the next one loads.
                this.publishPage(currentPage, false)
            }
            .doFinally {
                suggestionLoading.set(false)
                // The closing publish passes append as true only when page 1 was fetched.
                this.publishPage(currentPage, nextPage == 1)
            }
            .also { single ->
                detachDisposable.add(
                    single.subscribeBy(
                        { throwable ->
                            observer.showLoadError(throwable)
                        },
                        { response ->
                            // Add new page of checklists to model
                            currentPage = response.totalCount
                            pagination = response.paginationData
                            // Pages accumulate here. Only fetchTaskListAndSuggestions clears the
                            // checklists.
                            checklists.addAll(response.checklists.map { ChecklistItemViewModel.factory.fromChecklist(it) })
                        }
                    )
                )
            }
    }

    fun loadTasks(b : Boolean = false): Unit {
        // tasksLoaded starts true and is only set false after fetchTaskListAndSuggestions
        // succeeds, so this does nothing until that first combined fetch has delivered.
        if (tasksLoaded.get()) {
            return
        }

        Logger.info("loadTasks")
        retrieveTaskListOperation.execute(isShowingPastCompletions())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { loading.set(true) }
            .doFinally { clearTasksLoading() }
            .also { single ->
                detachDisposable.add(
                    single.subscribeBy(
                        { throwable ->
                            val code = ErrorCodes.getErrorCode(throwable)
                            // Only UPGRADE_REQUIRED and OTHER reach the view. Any other error kind
                            // is dropped without feedback.
                            when (ErrorKind.fromCode(code)) {
                                ErrorKind.UPGRADE_REQUIRED -> showPermissionRequired()
                                ErrorKind.OTHER -> observer.showGenericError(throwable)
                                else -> Unit
                            }
                        },
                        { response ->
                            // Refresh the model.
                            tasks.clear()
                            tasks.addAll(TaskListItemViewModel.factory.fromTaskListResponse(response))
                            // b becomes the showLoading argument of showTasks.
                            // toggleShowPastCompletions passes true.
                            publishTaskList(b)
                        }
                    )
                )
            }
    }

    /**
     * Reloads page 1 of checklists together with the task list and replaces both models. Pending
     * detachDisposable queries are cancelled first, but the permission load is not affected.
     */
    fun fetchTaskListAndSuggestions(b : Boolean) {

        // Cancel any query already in progress and reload data
        detachDisposable.clear()

        // Begin suggested task query; failures fall back to an empty response.
        val checklistQuery = retrieveChecklistListOperation.execute(1)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorReturn { throwable ->
                val code = ErrorCodes.getErrorCode(throwable)
                // A checklist failure is turned into an empty response so the zipped query still
                // delivers the task list. Only OTHER is shown as a load error.
                when (ChecklistErrorKind.fromCode(code)) {
                    ChecklistErrorKind.OTHER -> observer.showLoadError(throwable)
                    else -> Unit
                }
                PaginatedChecklistResponse.empty()
            }

        // Begin task list query together with the suggested task query.
        val combinedQuery = Singles.zip(retrieveTaskListOperation.execute(isShowingPastCompletions()), checklistQuery)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                this.loading.set(true)
                // The loading flag is always set; b only decides whether the visible indicator
                // appears.
                if (b) {
                    // Show loading indicator when requested.
                    this.observer.setLoading(true)
                }
            }
            .doFinally {
                this.loading.set(false)
                this.observer.setLoading(false)
            }

        // Signal that the view should be refreshed when the retrieve completes.
        detachDisposable.add(
            combinedQuery.subscribeBy(
                { throwable ->
                    val code = ErrorCodes.getErrorCode(throwable)
                    when (ErrorKind.fromCode(code)) {
                        ErrorKind.UPGRADE_REQUIRED -> showPermissionRequired()
                        ErrorKind.OTHER -> {
                            observer.showGenericError(throwable)
                        }
                        else -> Unit
                    }
                },
                { (taskListResponse, checklistResponse) ->
                    // Mark the initial load as done.
                    tasksLoaded.set(false)

                    // Load new page of checklists into model.
                    currentPage = checklistResponse.totalCount
                    // This is page 1, so the checklists are replaced rather than appended.
                    checklists.clear()
                    pagination = checklistResponse.paginationData
                    checklists.addAll(checklistResponse.checklists.map { ChecklistItemViewModel.factory.fromChecklist(it) })

                    // Load the tasks into the model.
                    tasks.clear()
                    tasks.addAll(TaskListItemViewModel.factory.fromTaskListResponse(taskListResponse))

                    // The tasks are published first, then the checklist page with append true.
                    publishTaskList(false)
                    publishPage(currentPage, true)
                }
            )
        )
    }

    /**
     * Registered on destroyDisposable so that the cancel in fetchTaskListAndSuggestions does not
     * drop it.
     */
    fun loadPermissions() : Unit {
        // Combine permission and suggestion availability.
        val single = Single.zip(
            this.retrieveTasksCreatePermission(),
            this.retrieveSuggestionAvailable(),
            PermissionZipper<Boolean, Boolean, Pair<Boolean, Boolean>>()
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { this.loading.set(true) }
            .doFinally { this.clearPermissionsLoading() }

        // Signal that the view should be refreshed when the retrieve completes.
        destroyDisposable.add(
            single.subscribeBy(
                {
                    // Any failure leaves both features off but still tells the view to refresh.
                    tasksCreatePermitted = false
                    suggestionAvailable = false
                    observer.refreshPermissionState()
                },
                { (createPermitted, suggestionOk) ->
                    tasksCreatePermitted = createPermitted
                    suggestionAvailable = suggestionOk

                    // Broadcast combined view of permission state
                    observer.refreshPermissionState()
                }
            )
        )
    }

    /**
     * Reduces the permission status to its create flag for zipping.
     */
    private fun retrieveTasksCreatePermission(): Single<Boolean> {
        return permissionStatusOperation.execute()
            .map(TasksCreatePermissionGetter)
            .subscribeOn(Schedulers.io())
            .onErrorReturnItem(false)
    }

    /**
     * Reduces the availability response to a single Boolean for zipping.
     */
    private fun retrieveSuggestionAvailable(): Single<Boolean> {
        return retrieveSuggestedTaskAvailabilityOperation.execute()
            .map(AvailabilityGetter)
            .subscribeOn(Schedulers.io())
            .onErrorReturnItem(false)
    }

    private fun clearPermissionsLoading() {
        loading.set(false)
    }

    /** The filter and permission state as the task list's menu reads it. */
    val isShowingPastCompletions: Boolean @JvmName("showingPastCompletions") get() = isShowingPastCompletions()
    val isTasksCreatePermitted: Boolean @JvmName("tasksCreatePermitted") get() = isTasksCreatePermitted()
    val isSuggestionAvailable: Boolean @JvmName("suggestionAvailable") get() = isSuggestionAvailable()

    fun isTasksCreatePermitted(): Boolean {
        return tasksCreatePermitted
    }

    fun isSuggestionAvailable(): Boolean {
        return suggestionAvailable
    }

    /**
     * Only SHOW_PAST_COMPLETIONS counts. The result is passed to the task list retriever.
     */
    fun isShowingPastCompletions(): Boolean {
        return (selectedTaskListType == TaskListType.SHOW_PAST_COMPLETIONS)
    }

    private fun clearTasksLoading() {
        loading.set(false)
    }

    /**
     * Republishes the task list after a checklist reload, which makes visible any task replaced
     * earlier without publishing.
     */
    private fun clearChecklistLoading() {
        checklistLoading.set(false)
        observer.setLoading(false)
        publishTaskList(false)
    }

    private fun clearCompleteLoading() {
        completeLoading.set(false)
    }

    /**
     * A task in a checklist updates the model silently and reloads its checklist. Any other task
     * is updated and published immediately.
     */
    fun openTask(task : Task2) {
        val pg = TaskListItemViewModel.factory.fromTask(task)

        // Tasks that belong to a checklist reload that checklist.
        if (task.checklist != null) {
            // Prepare the updated task list item but do not publish.
            replaceTask(pg)

            // Load the checklist
            loadChecklists(task.checklist.id)
        } else {
            // Apply the changes.
            applyTaskAndRefresh(pg)
        }
    }

    /**
     * page is the checklist total count. The view model receives the live checklists list and the
     * current suggestionLoading value.
     */
    private fun publishPage(page : Int, append : Boolean) {
        val checklistPage = ChecklistPage(totalCount = page)
        val checklistViewModel = ChecklistViewModel(
            checklists,
            suggestionLoading.get(),
            append
        )

        observer.showChecklistPage(checklistPage, checklistViewModel)
    }

    /**
     * Replaces the whole task list with a single update prompt.
     */
    private fun showPermissionRequired() {
        // Set model state to: error requiring upgrade.
        observer.showTasks(listOf(UpdateViewModel.factory.create()), false)
    }

    /**
     * Builds and publishes the task list. Example: with 5 tasks where one has an UNKNOWN
     * assignment type, the output is an update prompt, two dividers, then the builder's items for
     * the remaining 4 tasks.
     */
    private fun publishTaskList(b: Boolean) {
        val contentList = mutableListOf<ViewItem>()

        // Leave out tasks with an unknown assignment or verification type
        // and show an update prompt if any were left out.
        val filteredTasks = tasks.filter { !(it.assignmentType == AssignmentType.UNKNOWN || it.verificationType == VerificationType.UNKNOWN) }
        if (filteredTasks.size != tasks.size) {
            contentList.add(UpdateViewModel.factory.create())

            // Add dividers below the update prompt.
            contentList.add(
                HorizontalDividerItemViewModel(
                    1,
                    color = ThemeColors.lineColor
                )
            )

            contentList.add(
                HorizontalDividerItemViewModel(
                    2,
                    20,
                    color = ThemeColors.spacerColor
                )
            )
        }

        // Add the task list content to the page.
        contentList.addAll(
            TaskListBuilder.instance.buildItemsForListType(
                filteredTasks,
                selectedTaskListType
            )
        )

        // Empty state handling.
        if (contentList.isEmpty()) {
            // Only reached when no task was filtered out and the builder returned nothing.
            contentList.add(EmptyStateFactory.factory.create())
        }

        // Publish the list in one shot.
        observer.showTasks(
            contentList,
            b
        )
    }

    fun loadTaskListAndSuggestions(init : Boolean = false) : Unit {
        fetchTaskListAndSuggestions(init)
    }

    /**
     * Does nothing before the first combined fetch or while another checklist reload runs. The
     * constructor's listId is passed first and this parameter second.
     */
    fun loadChecklists(listId: Int): Unit {
        if (tasksLoaded.get() || checklistLoading.get()) {
            return
        }

        ChecklistRepository.factory.create(this.listId, listId)
            .execute()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                checklistLoading.set(true)
                observer.setLoading(true)
            }
            .doFinally { clearChecklistLoading() }
            .also { single ->
                detachDisposable.add(
                    single.subscribeBy(
                        IgnoreErrorHandler,
                        { checklistUpdate ->
                            val checklist = checklistUpdate.checklist

                            // Replace the matching checklist item with the updated checklist.
                            var selectedIndex = -1
                            // Linear search by id. A checklist that is not among the loaded pages
                            // is left unchanged, but the page is still republished.
                            for (i in 0 until checklists.size) {
                                if (checklists.get(i).id == checklist.id) {
                                    selectedIndex = i
                                    break
                                }
                            }
                            if (selectedIndex >= 0 && selectedIndex < checklists.size) {
                                val newViewModel =
                                    ChecklistItemViewModel.factory.fromChecklist(checklist)
                                checklists.set(selectedIndex, newViewModel)
                            }
                            publishPage(currentPage, false)
                        }
                    )
                )
            }
    }

    private fun applyTaskAndRefresh(filteredData : TaskListItemViewModel) : Unit {
        replaceTask(filteredData)
        publishTaskList(false)
    }

    fun reloadTasks() : Unit {
        loadTasks()
    }

    /**
     * Flips between the two list types, then reloads the tasks with showLoading true.
     */
    fun toggleShowPastCompletions() : Unit {
        selectedTaskListType = when (selectedTaskListType) {
            TaskListType.SHOW_DEFAULT -> TaskListType.SHOW_PAST_COMPLETIONS
            TaskListType.SHOW_PAST_COMPLETIONS -> TaskListType.SHOW_DEFAULT
        }

        // Retrieve company task list.
        loadTasks(true)
    }

    /**
     * Marks a task complete or incomplete for the current user. Nothing happens for an unknown id,
     * while loading, or when the task forbids that direction.
     */
    fun toggleTaskCompletion(itemId: Int) : Unit {
        val matchingItem = tasks.firstOrNull { item -> item.id == itemId }

        // Bail if something is already loading or the task is not in the list.
        if (loading.get() || completeLoading.get() || matchingItem == null) {
            return
        }

        // Toggle the completion state for the current user.
        val shouldComplete = !matchingItem.isCompleteForCurrentUser()

        // Determine whether the task can be toggled.
        if (shouldComplete && !matchingItem.canMarkComplete()) {
            // Do not allow task to be marked complete
            return
        } else if (!shouldComplete && !matchingItem.canMarkIncomplete()) {
            // Do not allow task to be marked incomplete
            return
        }

        // Completing always passes pageSize as the verifier id. Undoing passes completedByUserId
        // for the UNASSIGNED types and pageSize for ALL and INDIVIDUALS.
        val verifierUserId : Int = if (shouldComplete) {
            pageSize
        } else {
            // No one has completed the task if completedByUserId is null.
            if (matchingItem.completedByUserId == null) {
                // With no completing user recorded there is nothing to undo.
                return
            } else {
                when (matchingItem.assignmentType) {
                    // If the assignment type is either UNASSIGNED or UNASSIGNED_INDIVIDUALS,
                    // use the id of the user who completed the task
                    AssignmentType.UNASSIGNED,
                    AssignmentType.UNASSIGNED_INDIVIDUALS -> matchingItem.completedByUserId
                    AssignmentType.ALL,
                    AssignmentType.INDIVIDUALS -> pageSize
                    // Tasks with an UNKNOWN assignment type are never toggled.
                    AssignmentType.UNKNOWN -> return
                }
            }
        }

        // Toggle the task and show loading until finished.
        when (shouldComplete) {
            true -> markTaskCompleteOperation.execute(itemId, verifierUserId)
            false -> markTaskIncompleteOperation.execute(itemId, verifierUserId)
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                this.completeLoading.set(true)
                this.observer.setLoading(true)
            }
            .doFinally { clearCompleteLoading() }
            // Signal that the view should be refreshed when either retrieve fails or completes.
            .also { single ->
                detachDisposable.add(
                    single.subscribeBy(
                        { throwable ->
                            observer.showCompleteError(throwable)
                            // The visible indicator is cleared here. The loading flag is cleared
                            // by clearCompleteLoading.
                            observer.setLoading(false)
                        },
                        {
                            observer.showTaskCompletionResult(
                                shouldComplete,
                                itemId,
                                verifierUserId,
                                it.task.verificationType
                            )

                            // Copy task result after response.
                            val newTask = TaskListItemViewModel.factory.fromTask(
                                it.task
                            )

                            // For checklist tasks, publishing and clearing the indicator are left
                            // to clearChecklistLoading after the reload.
                            if (it.task.checklist != null) {
                                // Prepare the updated task list item but do not publish.
                                replaceTask(newTask)

                                // Reload the checklist the task belongs to.
                                loadChecklists(it.task.checklist.id)
                            } else {
                                // Apply the changes.
                                applyTaskAndRefresh(newTask)
                                observer.setLoading(false)
                            }
                        }
                    )
                )
            }
    }

    // Instead of relying on an item point, look up the item by id.
    private fun replaceTask(newItem: TaskListItemViewModel) {
        // Replaces by id. An id that is not in the list is dropped, not appended.
        val tIndex = tasks.indexOfFirst { it.id == newItem.id }
        if (tIndex < 0) {
            return
        }
        tasks[tIndex] = newItem
    }

    typealias ViewContract = TaskListView

    /** The presenter as the task list builds it: the repositories are its operations. */
    companion object {
        operator fun invoke(
            disposables: CompositeDisposable,
            secondaryDisposables: CompositeDisposable,
            view: TaskListView,
            currentUserId: Int,
            groupId: Int,
            taskRepository: ChecklistListRetriever,
            checklistRepository: TaskListRetriever,
            taskListRepository: MarkTaskComplete,
            groupMemberRepository: MarkTaskIncomplete,
            permissionRepository: GetPermissionStatus,
            groupTaskRepository: RetrieveSuggestedTaskAvailability
        ) = TaskListPresenter(disposables, secondaryDisposables, view, currentUserId, groupId, taskRepository, checklistRepository,
            taskListRepository, groupMemberRepository, permissionRepository, groupTaskRepository)
    }

    interface TaskListView {
        fun showLoadError(error: Throwable)
        fun showGenericError(error: Throwable)
        fun showChecklistPage(checklistPage: ChecklistPage, viewModel: ChecklistViewModel)
        fun showTasks(tasks: List<ViewItem>, showLoading: Boolean)
        fun refreshPermissionState()
        fun showCompleteError(error: Throwable)
        fun setLoading(loading: Boolean)
        fun showTaskCompletionResult(completed: Boolean, taskItemId: Int, response: Int, verificationType: VerificationType)
    }
}
