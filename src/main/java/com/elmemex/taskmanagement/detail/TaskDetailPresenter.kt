package com.elmemex.taskmanagement.detail

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.atomic.AtomicBoolean
import unnamed.AssignmentType
import unnamed.ErrorCodes
import unnamed.ErrorType
import unnamed.TaskComposeState
import unnamed.TaskMarkCompleteOperation
import unnamed.TaskMarkIncompleteOperation
import unnamed.TaskResponse
import unnamed.TaskRetrieveOperation
import unnamed.TimelineEntry
import unnamed.TimelinePage
import unnamed.TimelineRetrieveOperation
import unnamed.VerificationType
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.Single
import io.reactivex.rxkotlin.Singles

/**
 * Loads a task and its timeline and publishes them to a [TaskDetailView].
 */
class TaskDetailPresenter(
    private val accountId: Int,
    private val taskType: AssignmentType?,
    private val projectId: Int,
    private val companyName: String,
    private val detachDisposable: CompositeDisposable,
    private val observer: TaskDetailView,
    private val retrieveTaskOperation: TaskRetrieveOperation,
    private val retrieveTimelineOperation: TimelineRetrieveOperation,
    private val markTaskCompleteOperation: TaskMarkCompleteOperation,
    private val markTaskIncompleteOperation: TaskMarkIncompleteOperation
) {
    companion object

    // View

    interface TaskDetailView {
        /**
         * Called when data is updated.
         */
        fun onDataUpdated(content: DetailContent, scrollTo: Int? = null)

        /**
         * Called when task completed or marked incomplete.
         */
        fun onTaskUpdated(complete: Boolean, accountId: Int, taskId: Int, newStatus: VerificationType)

        /**
         * Called when loading the task or its timeline fails.
         */
        fun onError(throwable: Throwable)

        /**
         * Called to indicate loading state has changed.
         */
        fun onLoadingChanged(loading: Boolean)

        /**
         * Called when the first load starts.
         */
        fun onLoaded()

        /**
         * Called when marking the task complete or incomplete fails.
         */
        fun onActionError(throwable: Throwable)
    }

    // Models

    /**
     * The task data.
     */
    private var taskData: TaskResponse? = null

    /**
     * True once loading was stopped because an upgrade is required.
     */
    private var reachedEnd = false

    /**
     * Whether the task can be edited.
     */
    @get:JvmName("canEditTask")
    var canEdit = false
        private set

    /**
     * Whether the task can be deleted.
     */
    @get:JvmName("canDeleteTask")
    var canDelete = false
        private set

    /**
     * True if the task is complete.
     */
    private var completed = false

    // The timeline entries
    private val entries: MutableList<TimelineEntry> = mutableListOf()

    // True if a data fetch operation is in progress
    private val loading = AtomicBoolean(false)

    // True if there are no more entries to load after the last one
    private val refreshing = AtomicBoolean(false)

    // Logic

    /**
     * Loads the task together with a page of timeline entries before the first loaded entry.
     * On the first update this loads the initial page.
     */
    fun loadOlder() {
        // Skips while any fetch is in flight, so two loads never prepend the same page twice.
        if (loading.get()) {
            return
        }
        val oldestEntry = entries.firstOrNull()
        val oldestId = oldestEntry?.id
        // With no entries yet, a null id is passed to retrieveBefore and this call counts as the
        // initial load.
        val firstUpdate = oldestId == null
        val timelineObservable = retrieveTimelineOperation.retrieveBefore(oldestId, 20)
            .onErrorResumeNext { throwable ->
                val errorCode = ErrorCodes.getErrorCode(throwable)
                when (ErrorType.fromCode(errorCode)) {
                    ErrorType.OTHER -> Single.error(throwable)
                    // If we get an upgrade required error, stop loading and continue with an empty page
                    ErrorType.UPGRADE_REQUIRED -> {
                        // Setting reachedEnd stops loadNewerEntries and loadNewerItems. The empty
                        // page still lets the task itself be published below.
                        reachedEnd = true
                        Single.just(TimelinePage(emptyList()))
                    }
                }
            }
        val taskObservable: Single<TaskResponse> = retrieveTaskOperation.retrieve()
        val updates = Singles.zip(taskObservable, timelineObservable)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { loading.set(true); if (firstUpdate) { observer.onLoaded() } }
            .doOnEvent { _, _ -> loading.set(false) }
            .doOnDispose { loading.set(false) }
        detachDisposable.add(updates.subscribeBy(
            { throwable ->
                observer.onError(throwable)
            },
            { (taskResult, timelineResult) ->
                val gotFullPage = timelineResult.entries.size == 20
                // Stored before the type check, so getTaskInfo and getTaskStatus still return this
                // task even when the error state is shown.
                taskData = taskResult
                val taskDetails = taskResult.task
                // Only the initial load sets the forward-paging flag. For example, a first page of
                // 12 entries (under 20) sets it, and loadNewerEntries then does nothing.
                if (firstUpdate) {
                    // No more entries to load when the first page is not full
                    refreshing.set(!gotFullPage)
                }
                // An UNKNOWN type shows the error state, and the page is never added to entries.
                if (taskDetails.assignmentType == AssignmentType.UNKNOWN
                    || taskDetails.verificationType == VerificationType.UNKNOWN) {
                    showErrorState()
                    return@subscribeBy
                }
                // Add to timeline.
                entries.addAll(0, timelineResult.entries)
                publishState()
                // Keep loading while full pages come back
                if (!firstUpdate && gotFullPage) {
                    loadNewerItems()
                }
            }
        ))
    }

    /**
     * Load entries after the last one if not loading and not at the end of list.
     */
    fun loadNewerEntries() {
        // Forward paging stops once a short page was seen, an error state was shown or an upgrade
        // is required.
        if (loading.get() || refreshing.get() || reachedEnd) {
            return
        }
        // Paging forward needs a loaded task, because publishState returns early without one.
        taskData ?: return
        val lastId = entries.lastOrNull()?.id
        val recordsObservable = retrieveTimelineOperation.retrieveAfter(lastId, 20)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnSubscribe {
                loading.set(true)
                observer.onLoadingChanged(true)
            }
            .doFinally {
                loading.set(false)
                observer.onLoadingChanged(false)
            }
        detachDisposable.add(recordsObservable.subscribeBy(
            { throwable ->
                val errorCode = ErrorCodes.getErrorCode(throwable)
                when (ErrorType.fromCode(errorCode)) {
                    ErrorType.OTHER -> observer.onError(throwable)
                    ErrorType.UPGRADE_REQUIRED -> handleUpgradeRequired()
                }
            },
            { result ->
                entries.addAll(result.entries)
                // A page under 20 marks the end. For example, 7 entries sets the flag and later
                // calls return early.
                refreshing.set(result.entries.size < 20)
                publishState()
            }
        ))
    }

    /**
     * Resets the entries state to treat as if this were initial load and fires off a load request.
     */
    fun reset() {
        detachDisposable.clear()
        // Cleared here so the loadOlder call below is not skipped by its own guard.
        loading.set(false)
        taskData = null
        entries.clear()
        reachedEnd = false
        refreshing.set(false)
        // Entries are now empty, so this runs as an initial load and calls onLoaded again.
        loadOlder()
    }

    /**
     * Marks the task complete, or incomplete if it is already complete.
     */
    fun markTaskComplete(taskId: Int) {
        val currentTask = taskData?.task
        if (loading.get() || currentTask == null) {
            return
        }
        // The target state, the opposite of the current one. A complete task is marked incomplete.
        val isComplete = !currentTask.isCompleted
        // Each direction needs its own permission from the task. Without it the call does nothing.
        if (isComplete && !currentTask.canMarkComplete) {
            return
        }
        if (!isComplete && !currentTask.canMarkIncomplete) {
            return
        }
        val action = if (isComplete) {
            markTaskCompleteOperation.execute(accountId, taskId)
        } else {
            markTaskIncompleteOperation.execute(accountId, taskId)
        }
        val updates = action
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnSubscribe {
                loading.set(true)
                observer.onLoadingChanged(true)
            }
            .doOnEvent { _, _ ->
                loading.set(false)
                observer.onLoadingChanged(false)
            }
            .doOnDispose {
                loading.set(false)
                observer.onLoadingChanged(false)
            }
        detachDisposable.add(updates.subscribeBy(
            { throwable ->
                observer.onActionError(throwable)
            },
            { result ->
                loading.set(false)
                // loading is cleared on the line above so this call is not skipped. With entries
                // present, it refetches the task together with the page before the oldest entry.
                loadOlder()
                // Reports the status from the action result, not from the reload that is still in
                // flight.
                observer.onTaskUpdated(isComplete, accountId, taskId, result.task.verificationType)
            }
        ))
    }

    // UI

    /** The loaded task's verification type ([getTaskStatus]) and its compose state ([getTaskInfo]). */
    val taskStatus: VerificationType? @JvmName("taskStatusValue") get() = getTaskStatus()
    val taskInfo: TaskComposeState? @JvmName("taskInfoValue") get() = getTaskInfo()

    /**
     * Get value of [canDelete].
     */
    fun getCanDelete(): Boolean {
        return canDelete
    }

    /**
     * Get value of [canEdit].
     */
    fun getCanEdit(): Boolean {
        return canEdit
    }

    /**
     * Builds a [TaskComposeState] from the current task, or null when no task is loaded.
     */
    fun getTaskInfo(): TaskComposeState? {
        // Returns null early when no task is loaded, so from is never called without a task.
        return TaskComposeState.from(taskData?.task ?: return null)
    }

    /**
     * Returns the verification status of the current task, if loaded.
     */
    fun getTaskStatus(): VerificationType? {
        return taskData?.task?.verificationType
    }

    /**
     * Publishes the current task and timeline to the view.
     */
    private fun publishState() {
        val task = taskData ?: return
        // Update state according to task
        canEdit = task.task.canEdit
        canDelete = task.task.canDelete
        completed = task.task.isCompleted
        taskData = task
        // Place into DetailContent
        val taskDetails = task.task
        // reachedEnd is passed so the content can reflect that loading stopped.
        val detailContent = DetailContent.create(projectId, companyName, taskDetails, entries, reachedEnd)
        // Null when the task has no scroll target.
        observer.onDataUpdated(detailContent, task.task.scrollTarget?.position)
    }

    /**
     * Display error state.
     */
    private fun showErrorState() {
        // Blocks loadNewerEntries so the error screen is not replaced by paged results.
        refreshing.set(true)
        observer.onDataUpdated(DetailContent.Error)
    }

    /**
     * Stops further loading after an upgrade required error and republishes the current state.
     */
    private fun handleUpgradeRequired() {
        refreshing.set(true)
        reachedEnd = true
        publishState()
    }

    // Events

    /**
     * Loads entries before the first loaded entry, repeating while full pages come back.
     */
    private fun loadNewerItems() {
        if (taskData == null || reachedEnd) {
            return
        }
        // With no entries, there is no id to page before.
        val firstEntry = entries.firstOrNull() ?: return
        val recordsObservable = retrieveTimelineOperation.retrieveBefore(firstEntry.id, 20)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnSubscribe {
                loading.set(true)
                observer.onLoadingChanged(true)
            }
            .doOnEvent { _, _ ->
                loading.set(false)
                observer.onLoadingChanged(false)
            }
            .doOnDispose {
                loading.set(false)
                observer.onLoadingChanged(false)
            }
        detachDisposable.add(recordsObservable.subscribeBy(
            { throwable ->
                val errorCode = ErrorCodes.getErrorCode(throwable)
                when (ErrorType.fromCode(errorCode)) {
                    ErrorType.OTHER -> observer.onError(throwable)
                    ErrorType.UPGRADE_REQUIRED -> handleUpgradeRequired()
                }
            },
            { result ->
                entries.addAll(0, result.entries)
                publishState()
                // Recurses until a short page comes back. For example, 45 older entries take
                // requests returning 20, 20 and 5.
                if (result.entries.size == 20) {
                    loadNewerItems()
                }
            }
        ))
    }
}

/** The presenter as the task detail builds it: the loaders and repositories are its operations. */
operator fun TaskDetailPresenter.Companion.invoke(
    taskId: Int,
    taskAssignmentType: AssignmentType?,
    currentUserId: Int,
    groupName: String,
    disposables: CompositeDisposable,
    taskDetailView: TaskDetailPresenter.TaskDetailView,
    taskDetailLoader: TaskRetrieveOperation,
    taskCompletionLoader: TimelineRetrieveOperation,
    taskListRepository: TaskMarkCompleteOperation,
    taskRepository: TaskMarkIncompleteOperation
) = TaskDetailPresenter(taskId, taskAssignmentType, currentUserId, groupName, disposables, taskDetailView, taskDetailLoader,
    taskCompletionLoader, taskListRepository, taskRepository)
