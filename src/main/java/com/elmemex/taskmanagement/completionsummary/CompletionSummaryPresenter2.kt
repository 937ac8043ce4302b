/*
 * Loads a task's user completion rows page by page and marks a user's task complete, reporting
 * both to a CompletionSummaryView. Each page is fetched on the io scheduler, merged into the items
 * set and republished with the loading and empty-state rows worked out in publishItems. Both
 * actions share the loading flag. Every subscription goes into the CompositeDisposable, so reset
 * can cancel it before reloading from page one.
 */
package com.elmemex.taskmanagement.completionsummary

import java.util.concurrent.atomic.AtomicBoolean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import unnamed.EmptyState
import unnamed.LoadingProgressViewModel
import unnamed.Logger
import unnamed.PaginationCursor
import unnamed.PaginationCursors
import unnamed.RetrieveTaskIncompleteUsers
import io.reactivex.schedulers.Schedulers
import unnamed.TaskListRepository
import unnamed.TaskUserCompletionItem
import unnamed.VerificationType
import unnamed.ViewItem

class CompletionSummaryPresenter2(
    private val compositeDisposable: CompositeDisposable,
    private val taskId: Int,
    private val pageSize: Int,
    private val isCompletable: Boolean,
    private val retrieveTaskIncompleteUsers: RetrieveTaskIncompleteUsers,
    private val markTaskCompleteOperation: TaskListRepository,
    private val observer: CompletionSummaryView
) {

    // State
    private var paginationCursor: PaginationCursor? = null
    /**
     * Set at subscription and checked first by both public actions, so only one of them runs at a
     * time.
     */
    private val loading = AtomicBoolean(false)
    /**
     * Insertion-ordered set, so pages show in load order and an item equal to one already held is
     * not added twice.
     */
    private val items = mutableSetOf<TaskUserCompletionItem>()
    private val excludedIds = mutableSetOf<Int>()

    fun loadNextPage() {
        if (loading.get() || PaginationCursors.isExhausted(paginationCursor)) return

        // No cursor yet, as on first load or after reset, means page 1 is requested.
        val page = paginationCursor?.nextPage() ?: 1

        val disposable = retrieveTaskIncompleteUsers.retrieve(page)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                // Runs at subscription, so a call made before the response arrives is turned away
                // by the check above; the list shows a loading row meanwhile.
                loading.set(true)
                publishItems(true)
            }
            .doFinally {
                // Also runs on disposal, so a cancelled load does not leave the flag set.
                loading.set(false)
            }
            .subscribe({ result ->
                paginationCursor = result.cursor()
                items.addAll(TaskUserCompletionItem.create(result.items(), pageSize, isCompletable))
                publishItems(false)
            }, { t ->
                Logger.error(t, "loadPaginatedData failed")
                // The list is not republished on failure, so the loading row added at subscription
                // stays shown.
                observer.onLoadError(t)
            })

        compositeDisposable.add(disposable)
    }

    fun markTaskComplete(userId: Int) {
        if (loading.get()) return

        val disposable = markTaskCompleteOperation.loadTasks(taskId, userId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                loading.set(true)
                observer.setLoadingVisible(true)
            }
            .subscribe({ result ->
                loading.set(false)
                observer.setLoadingVisible(false)
                observer.onTaskCompleted(taskId, userId, result.result().verificationType())
            }, { t ->
                Logger.error(t, "markTaskComplete error")

                loading.set(false)
                observer.setLoadingVisible(false)

                observer.onMarkError(t)
            })

        compositeDisposable.add(disposable)
    }

    // Helper function to present paginated/processed items to view
    private fun publishItems(loadingVisible: Boolean) {
        val result = mutableListOf<ViewItem>()
        val listItems = items.filter { !excludedIds.contains(it.id) }
        result.addAll(listItems)

        // For example, 3 items with one excluded id give 2 rows, plus a loading row while a
        // request is running.
        if (loadingVisible) result.add(LoadingProgressViewModel())

        // An empty list shows the loading row alone while loading, and the empty-state row only
        // after loading ends.
        if (listItems.isEmpty() && !loadingVisible) {
            // Show empty state.
            result.add(EmptyState.item())
        }

        observer.showItems(result)
    }

    fun reset() {
        // Disposing first fires doFinally on pending page loads, which releases the loading flag
        // before the reload below checks it.
        compositeDisposable.clear()
        excludedIds.clear()
        paginationCursor = null
        items.clear()

        loadNextPage()
    }

    interface CompletionSummaryView {
        fun showItems(items: List<ViewItem>)
        fun setLoadingVisible(visible: Boolean)

        fun onLoadError(t: Throwable)
        fun onMarkError(t: Throwable)
        fun onTaskCompleted(itemId: Int, userId: Int, verificationType: VerificationType)
    }

}
