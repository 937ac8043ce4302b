/*
 * Drives a paged list of a task's users, split into a complete view and an incomplete view, and
 * hides users right away while they are being marked complete or incomplete. Loads fetch one page
 * at a time on the io scheduler and append it to items. Every change then ends in renderItems,
 * which rebuilds the whole row list and passes it to the CompletionObserver. Loads and marks share
 * the pending-mark id set, the paging cursor and the loading flag. reset cancels pending requests
 * and clears that state, so changing displayState starts a fresh load. A companion invoke adapts a
 * CompletionSummaryView to the observer interface.
 */
package com.elmemex.taskmanagement.completionsummary

import com.elmemex.common.recyclerview.segment.CompletionSegmentViewModel
import com.elmemex.common.recyclerview.segment.SegmentViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.atomic.AtomicBoolean
import unnamed.DiffItem
import unnamed.EmptyStateViewModel
import unnamed.LoadingProgressViewModel
import unnamed.Logger
import unnamed.MarkTaskCompleteOperation
import unnamed.MarkTaskIncompleteOperation
import unnamed.PaginatedRequestInfo
import unnamed.RetrieveTaskCompleteUsersOperation
import unnamed.RetrieveTaskIncompleteUsersOperation
import unnamed.TaskListUserViewModel
import unnamed.VerificationType
import io.reactivex.disposables.CompositeDisposable
import unnamed.isEndOfList
import unnamed.PaginationCursor
import unnamed.TaskListRepository
import unnamed.TaskRepository
import unnamed.ViewItem

class CompletionSummaryPresenter(private val compositeDisposable: CompositeDisposable,
                                 initialDisplayState: DisplayState,
                                 private val groupId: Int,
                                 private val canChangeCompletionForOthers: Int,
                                 private val isPhotoVerificationRequired: Boolean,
                                 private val retrieveTaskCompleteUsers: RetrieveTaskCompleteUsersOperation,
                                 private val retrieveTaskIncompleteUsers: RetrieveTaskIncompleteUsersOperation,
                                 private val markTaskCompleteOperation: MarkTaskCompleteOperation,
                                 private val markTaskIncompleteOperation: MarkTaskIncompleteOperation,
                                 private val observer: CompletionObserver) {
    /**
     * Cursor from the last loaded page; while it is null, loadPaginatedData falls back to page 1.
     */
    private var nextPage: PaginatedRequestInfo? = null
    /**
     * Set from doOnSubscribe while a page request runs and cleared in doFinally, which also runs
     * when reset disposes the request, so a cancelled load never blocks later loads.
     */
    private val loading = AtomicBoolean(false)
    /**
     * Insertion-ordered, since mutableSetOf gives a LinkedHashSet, so rows render in load order;
     * view models that are equal are stored once.
     */
    private val items = mutableSetOf<TaskListUserViewModel>()
    /**
     * Ids with a mark request in flight, in either direction; renderItems hides them until success
     * removes the row or an error brings it back.
     */
    private val completedTaskIds = mutableSetOf<Int>()
    /**
     * Setting the same state does nothing; a different state discards the loaded list and starts
     * over.
     */
    var displayState = initialDisplayState
        set(value) {
            if (field != value) {
                field = value
                reset()
            }
        }

    /**
     * Rebuilds the full row list on each call instead of patching it. Example: COMPLETE with items
     * A and B, B pending, no progress, gives [segment START, A]; with nothing visible it gives
     * [segment, noCompletedUsers], and while loading [segment, progress].
     */
    private fun renderItems(addProgress: Boolean = false) {
        val itemList = mutableListOf<DiffItem>()

        val initialSegmentPosition = when (displayState) {
            DisplayState.COMPLETE -> SegmentViewModel.SegmentPosition.START
            DisplayState.INCOMPLETE -> SegmentViewModel.SegmentPosition.END
        }

        itemList.add(CompletionSegmentViewModel(initialSegmentPosition))

        val displayableItems = items.filterNot { completedTaskIds.contains(it.modelId) }
        itemList.addAll(displayableItems)

        if (addProgress) {
            itemList.add(LoadingProgressViewModel())
        }

        // The empty-state row and the progress row never appear together.
        if (displayableItems.isEmpty() && addProgress.not()) {
            val emptyListViewModel = when (displayState) {
                DisplayState.COMPLETE -> EmptyStateViewModel.noCompletedUsers()
                DisplayState.INCOMPLETE -> EmptyStateViewModel.noIncompleteUsers()
            }
            itemList.add(emptyListViewModel)
        }

        observer.showItems(itemList)
    }

    fun reset() {
        // clear, unlike dispose, keeps the container usable for the new load; it also cancels
        // pending marks, whose error handlers then never run, so their ids are cleared on the next
        // line.
        compositeDisposable.clear()
        completedTaskIds.clear()
        nextPage = null
        items.clear()
        loadPaginatedData()
    }

    private fun clearNextPage() {
        // A cursor with no next page is kept, so the end of the list stays reached; otherwise it
        // is dropped and the page number falls back to 1.
        if (nextPage?.next == null) {
            return
        }

        nextPage = null
    }

    /**
     * Error path of a mark: the row shows again but stays in items.
     */
    private fun removeCompletedId(taskId: Int) {
        completedTaskIds.removeAll { id -> id == taskId }
        renderItems()
    }

    /**
     * Success path of a mark or a photo verification: drops both the row and its pending id.
     */
    private fun removeTask(taskId: Int) {
        items.removeAll { viewModel -> viewModel.modelId == taskId }
        completedTaskIds.removeAll { id -> id == taskId }
        renderItems()
    }

    fun loadPaginatedData() {
        // Does nothing while a page is in flight or after the last page.
        if (loading.get() || nextPage.isEndOfList()) {
            return
        }

        val page = nextPage?.next ?: 1

        val newRequest = when (displayState) {
            DisplayState.COMPLETE -> retrieveTaskCompleteUsers.retrieveCompleteUsers(page)
            DisplayState.INCOMPLETE -> retrieveTaskIncompleteUsers.retrieveIncompleteUsers(page)
        }

        compositeDisposable.add(newRequest.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                // Runs on the subscribing thread before subscribeBy returns, so a second call
                // already sees loading set.
                loading.set(true)
                renderItems(addProgress = true)
            }
            .doFinally {
                loading.set(false)
            }.subscribeBy({ e: Throwable ->
            Logger.error(e, "loadPaginatedData failed")
            // Redraws without the progress row; nextPage is unchanged, so the next call retries
            // the same page.
            renderItems()
            observer.onLoadError(e)
        }, { response ->
            nextPage = response.next
            // New users are merged into items; the cursor saved just above decides which page
            // comes next.
            items.addAll(TaskListUserViewModel
                .fromUsers(
                    response.requestedPage,
                    canChangeCompletionForOthers,
                    isPhotoVerificationRequired))
            renderItems()
        }))
    }

    /**
     * Removes the user locally without a request and drops the cursor, as a successful mark does.
     */
    fun onPhotoVerified(taskId: Int) {
        Logger.debug("markCompleteAfterPhotoVerification - targetId: $taskId")
        removeTask(taskId)
        clearNextPage()
    }

    fun markTaskComplete(taskId: Int) {
        // Ignores repeat taps while the same id is pending; markTaskIncomplete checks the same
        // set, so a pending mark in either direction blocks both.
        if (completedTaskIds.contains(taskId)) {
            return
        }

        val markCompleteRequest = markTaskCompleteOperation.markComplete(groupId, taskId)

        compositeDisposable.add(markCompleteRequest
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                // Hides the row before the request completes.
                completedTaskIds.add(taskId)
                renderItems()
            }.subscribeBy({ e: Throwable ->
            Logger.error(e, "markTaskComplete error")
            removeCompletedId(taskId)
            observer.onMarkError(e)
        }, { response ->
            removeTask(taskId)
            clearNextPage()
            // Passes on the verification type the server returned for this completion.
            observer.onTaskMarkedComplete(groupId, taskId, response.complete.verificationType)
        }))
    }

    fun markTaskIncomplete(taskId: Int) {
        if (completedTaskIds.contains(taskId)) {
            return
        }

        val markIncompleteRequest = markTaskIncompleteOperation.markIncomplete(groupId, taskId)

        compositeDisposable.add(markIncompleteRequest
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                completedTaskIds.add(taskId)
                renderItems()
            }.subscribeBy({ e: Throwable ->
            Logger.error(e, "markTaskIncomplete error")
            removeCompletedId(taskId)
            observer.onMarkError(e)
        }, { response ->
            removeTask(taskId)
            clearNextPage()
            // Passes its arguments in the same order as onTaskMarkedComplete.
            observer.onTaskMarkedIncomplete(groupId, taskId, response.complete.verificationType)
        }))
    }


    /** The display state under the completion list's names. */
    @JvmName("currentDisplayState") fun getDisplayState() = displayState

    /**
     * Goes through the displayState setter, so an unchanged state is ignored and a new one
     * triggers reset.
     */
    @JvmName("changeDisplayState") fun setDisplayState(state: DisplayState) {
        displayState = state
    }

    /** The single-user list's name for [loadPaginatedData]. */
    fun loadNextPage() = loadPaginatedData()

    /** What the single-user completion list shows: the users who have not completed the task, one of whom it completes. */
    interface CompletionSummaryView {
        // Receives rows from the adapter in invoke, with segment rows already removed.
        fun showItems(items: List<ViewItem>)
        fun setLoadingVisible(visible: Boolean)
        fun onLoadError(t: Throwable)
        fun onMarkError(t: Throwable)
        // Fed by onTaskMarkedComplete, with its groupId and taskId in that order.
        fun onTaskCompleted(itemId: Int, userId: Int, verificationType: VerificationType)
    }

    companion object {
        /**
         * The presenter of the single-user completion list (a task that one of its users completes
         * once): its incomplete users, paged from [paginationCursor]; completing one for [userId]'s
         * viewer ends the list.
         */
        operator fun invoke(
            disposables: CompositeDisposable,
            taskId: Int,
            userId: Int,
            canChangeCompletionForOthers: Boolean,
            paginationCursor: PaginationCursor,
            taskListRepository: TaskListRepository,
            view: CompletionSummaryView
        ) = CompletionSummaryPresenter(
            disposables, DisplayState.INCOMPLETE, taskId, userId, canChangeCompletionForOthers,
            RetrieveTaskCompleteUsersOperation.create(taskId), paginationCursor, taskListRepository, TaskRepository.create(),
            object : CompletionObserver {
                // The single-user list has no complete side to switch to: no segment row.
                override fun showItems(items: List<DiffItem>) = view.showItems(items.filterNot { it is CompletionSegmentViewModel })
                // Errors pass straight through to the view.
                override fun onLoadError(t: Throwable) = view.onLoadError(t)
                override fun onMarkError(t: Throwable) = view.onMarkError(t)
                override fun onTaskMarkedComplete(groupId: Int, taskId: Int, verificationType: VerificationType) =
                    view.onTaskCompleted(groupId, taskId, verificationType)
                // The view has no incomplete callback, so this result is dropped.
                override fun onTaskMarkedIncomplete(groupId: Int, taskId: Int, verificationType: VerificationType) = Unit
            }
        )
    }

    /**
     * Picks the fetch operation, the segment position (START for COMPLETE, END for INCOMPLETE) and
     * the empty-state row.
     */
    enum class DisplayState {
        COMPLETE,
        INCOMPLETE
    }

    /**
     * Request results arrive on the main thread through observeOn; showItems can also run on the
     * caller's thread from doOnSubscribe.
     */
    interface CompletionObserver {
        fun showItems(items: List<DiffItem>)
        fun onLoadError(t: Throwable)
        fun onMarkError(t: Throwable)
        fun onTaskMarkedComplete(groupId: Int, taskId: Int, verificationType: VerificationType)
        fun onTaskMarkedIncomplete(groupId: Int, taskId: Int, verificationType: VerificationType)
    }
}
