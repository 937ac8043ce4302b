/*
 * Loads a checklist and its task rows on an IO thread and keeps the latest values in fields. After
 * each change it hands the callback a newly built ChecklistDetailViewModel on the main thread.
 * reload fetches both at once and replaces every row, while fetchTaskDetail refreshes only the
 * checklist header values. toggleRow marks one row complete or incomplete, patches that row from
 * the reply and then calls fetchTaskDetail. isRefreshing keeps fetchTaskDetail from overlapping
 * itself, and isUpdating, set by both reload and toggleRow, blocks toggles; nothing is published
 * until a checklist has loaded once.
 */
package com.elmemex.taskmanagement.checklist

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.atomic.AtomicBoolean
import unnamed.AssignmentType
import unnamed.ChecklistDetailContentViewModel
import unnamed.ChecklistRepository
import unnamed.ChecklistTaskListRepository
import unnamed.ErrorCodes
import unnamed.ErrorType
import unnamed.TaskListItemViewModel
import unnamed.TaskListRepository
import unnamed.TaskRepository
import unnamed.VerificationType
import unnamed.addDisposable

internal class ChecklistDetailPresenter(
  private val currentUserId: Int,
  private val observer: PresenterCallback,
  private val disposable: CompositeDisposable,
  private val retrieveChecklistOperation: ChecklistRepository,
  private val retrieveChecklistTaskListOperation: ChecklistTaskListRepository,
  private val markTaskCompleteOperation: TaskListRepository,
  private val markTaskIncompleteOperation: TaskRepository
) {

  /** The presenter as the checklist screen builds it. */
  companion object {
    /**
     * Forwards every argument, in the same order, to the primary constructor.
     */
    operator fun invoke(
      currentUserId: Int,
      callback: PresenterCallback,
      disposables: CompositeDisposable,
      checklistRepository: ChecklistRepository,
      checklistTaskRepository: ChecklistTaskListRepository,
      taskListRepository: TaskListRepository,
      taskRepository: TaskRepository
    ) = ChecklistDetailPresenter(currentUserId, callback, disposables, checklistRepository, checklistTaskRepository, taskListRepository, taskRepository)
  }

  interface PresenterCallback {
    fun onLoadingChanged(loading: Boolean)
    fun onStateChanged(state: ChecklistDetailViewModel)
    fun onTaskUpdated(isComplete: Boolean, taskId: Int, assigneeId: Int, verificationType: VerificationType)
    fun onError(throwable: Throwable)
    fun onFatalError(throwable: Throwable)
  }

  // Data for view model inputs.
  private var taskDetail: ChecklistDetailContentViewModel? = null
  /**
   * totalCount and pageNumber come from the checklist reply, while completedCount and
   * remainingCount are written only by loadAll.
   */
  private var totalCount = 0
  private var pageNumber = 0
  private var completedCount = 0
  private var remainingCount = 0

  // Row views.
  private val rowItems = mutableListOf<TaskListItemViewModel>()

  // Book keeping.
  private val isUpdating = AtomicBoolean(false)
  private val isRefreshing = AtomicBoolean(false)

  // <editor-fold desc="Public Methods">
  fun fetchTaskDetail() {
    // A call made while an earlier fetch is between subscription and finish is dropped, not
    // queued.
    if (isRefreshing.get()) {
      return
    }

    val op = retrieveChecklistOperation.fetchChecklist()
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .doOnSubscribe {
        isRefreshing.set(true)
        observer.onLoadingChanged(true)
      }
      .doFinally {
        isRefreshing.set(false)
        observer.onLoadingChanged(false)
      }

    disposable.addDisposable(
      op.subscribe(
        { response ->
          val details = ChecklistDetailContentViewModel.from(response.checklist)
          val total = response.checklist.totalCount
          val page = response.checklist.pageNumber

          this.taskDetail = details
          this.totalCount = total
          this.pageNumber = page

          publishState()
        },
        { error ->
          observer.onFatalError(error)
        },
      )
    )
  }

  /**
   * Ignores unknown ids and any call while isUpdating is set, and the row's own view model rules
   * can also veto the change.
   */
  fun toggleRow(id: Int) {
    // Is the toggle allowed?
    val vm = rowItems.firstOrNull { it.id == id }

    if (isUpdating.get() || vm == null) {
      return
    }

    val isNewCompleteState = !vm.isCompleteForCurrentUser()

    if (isNewCompleteState && !vm.canMarkComplete()) {
      return
    }
    if (!isNewCompleteState && !vm.canMarkIncomplete()) {
      return
    }

    // Example: undoing a row completed by user 42 while the current user is 7 sends 42 for
    // UNASSIGNED or UNASSIGNED_INDIVIDUALS and 7 for ALL or INDIVIDUALS. Completing a row always
    // sends the current user.
    val taskAssigneeId: Int = if (isNewCompleteState) {
      currentUserId
    } else {
      // A completed row with no completer id, or one with an UNKNOWN assignment type, ends the
      // toggle without any callback.
      val completedByUserId: Int = vm.completedByUserId ?: return
      when (vm.assignmentType) {
        AssignmentType.UNASSIGNED,
        AssignmentType.UNASSIGNED_INDIVIDUALS -> completedByUserId
        AssignmentType.ALL,
        AssignmentType.INDIVIDUALS -> currentUserId
        AssignmentType.UNKNOWN -> return
      }
    }

    val op = if (isNewCompleteState) {
      markTaskCompleteOperation.execute(id, taskAssigneeId)
    } else {
      markTaskIncompleteOperation.execute(id, taskAssigneeId)
    }
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .doOnSubscribe {
        isUpdating.set(true)
        observer.onLoadingChanged(true)
      }
      .doFinally {
        // Loading is not cleared here. The error branch clears it, and on success the follow-up
        // fetchTaskDetail sets and clears it.
        isUpdating.set(false)
      }
      .doAfterSuccess { fetchTaskDetail() }

    disposable.addDisposable(
      op.subscribe(
        { completeTaskResponse ->
          val updatedItem = TaskListItemViewModel.from(completeTaskResponse.task)
          // replaceRow does not publish; the patched row reaches the view when the follow-up fetch
          // calls publishState.
          replaceRow(updatedItem)

          observer.onTaskUpdated(
            isComplete = isNewCompleteState,
            taskId = id,
            assigneeId = taskAssigneeId,
            verificationType = completeTaskResponse.task.verificationType
          )
        },
        { error ->
          observer.onLoadingChanged(false)
          observer.onFatalError(error)
        },
      )
    )
  }
  // </editor-fold desc="Public Methods">

  // <editor-fold desc="Internal Methods">
  private fun replaceRow(model: TaskListItemViewModel) {
    // A reply for an id that is no longer in the list changes nothing.
    val index = rowItems.indexOfFirst { it.id == model.id }
    if (index >= 0 && index < rowItems.size) {
      rowItems[index] = model
    }
  }

  /**
   * Fetches the checklist and its tasks together and overwrites every stored value, including all
   * rows.
   */
  private fun loadAll() {
    // zip emits only when both calls succeed. If either fails, no field changes and the error
    // branch runs.
    val op = Single.zip(
      retrieveChecklistOperation.fetchChecklist(),
      retrieveChecklistTaskListOperation.fetchTasks()
    ) { checklistResponse, taskListResponse ->
      Pair(checklistResponse, taskListResponse)
    }
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .doOnSubscribe {
        isUpdating.set(true)
        // Republishes the previous state, if there is one; on a first load taskDetail is still
        // null, so nothing is sent.
        publishState()
      }
      .doFinally { isUpdating.set(false) }

    disposable.addDisposable(
      op.subscribe(
        { result ->
          // Checklist values.
          val checklistResponse = result.first
          val details = ChecklistDetailContentViewModel.from(checklistResponse.checklist)
          val total = checklistResponse.checklist.totalCount
          val page = checklistResponse.checklist.pageNumber

          // Tasks values.
          val taskListResponse = result.second
          val completed = taskListResponse.otherIncompleteCount
          val remaining = taskListResponse.otherCompleteCount
          val items = taskListResponse.tasks.map { TaskListItemViewModel.from(it) }

          // Save.
          this.taskDetail = details
          this.totalCount = total
          this.pageNumber = page
          this.completedCount = completed
          this.remainingCount = remaining
          // Clearing first means rows missing from the new reply disappear instead of lingering.
          this.rowItems.clear()
          this.rowItems.addAll(items)

          publishState()
        },
        { error ->
          val errorCode = ErrorCodes.getErrorCode(error)

          // UPGRADE_REQUIRED swaps in the empty state, OTHER goes to onError, and any other type
          // is dropped without a callback.
          when (ErrorType.fromCode(errorCode)) {
            ErrorType.UPGRADE_REQUIRED -> showEmptyState()
            ErrorType.OTHER -> observer.onError(error)
            else -> {
              // Nothing to do here.
            }
          }
        }
      )
    )
  }

  /**
   * No call here passes an argument, so isRefreshing is always false in the published model.
   */
  private fun publishState(isRefreshing: Boolean = false) {
    val taskDetail = taskDetail ?: return

    // Create view model.
    val viewModel = ChecklistDetailViewModel(
      detailContentViewModel = taskDetail,
      totalCount = totalCount,
      pageNumber = pageNumber,
      rowItems = rowItems,
      isRefreshing = isRefreshing,
      isCentredProgressVisible = false,
      isProgressVisible = true,
      completionCount = this@ChecklistDetailPresenter.completedCount,
      remainingCount = this@ChecklistDetailPresenter.remainingCount
    )

    // Process the new state.
    observer.onStateChanged(viewModel)
  }

  private fun showEmptyState() {
    observer.onStateChanged(
      ChecklistDetailViewModel.empty()
    )
  }
  // </editor-fold desc="Internal Methods">

  fun reload() {
    // This is the only path that fills rowItems, so toggles do nothing until a reload has
    // succeeded.
    loadAll()
  }
}
