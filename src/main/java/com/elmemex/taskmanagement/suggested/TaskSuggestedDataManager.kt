package com.elmemex.taskmanagement.suggested

import unnamed.AssignmentType
import io.reactivex.schedulers.Schedulers
import io.reactivex.disposables.CompositeDisposable
import unnamed.EmptyStateViewModel
import unnamed.HorizontalDividerItemViewModel
import unnamed.RetrieveSuggestedTasksOperation
import unnamed.SuggestedTaskListResponse
import unnamed.TaskSuggestionItem
import unnamed.ThemeColors
import io.reactivex.android.schedulers.AndroidSchedulers
import unnamed.UpdateViewModel
import unnamed.ViewItem
import unnamed.addDisposable
import io.reactivex.rxkotlin.subscribeBy

/**
 * Loads the suggested list and exposes the results through the [DataObserver].
 */
class TaskSuggestedDataManager(
    private val detachDisposable: CompositeDisposable,
    private val observer: DataObserver,
    private val retrieveSuggestedTasksOperation: RetrieveSuggestedTasksOperation
) {

    /**
     * Interface to expose state updates.
     */
    interface DataObserver {

        /**
         * Announces a [throwable] error from loading the data.
         */
        fun onError(throwable: Throwable)

        /**
         * Announces the loaded [rowItems] for the suggested list.
         */
        fun onRowsLoaded(rowItems: List<ViewItem>)
    }

    // API
    // -------------------------------------------------------------------------------------------

    /**
     * Retrieves the suggested task items.
     */
    fun loadSuggestedTasks() {
        // The request runs on a background worker, and its callbacks arrive on the main thread so
        // the observer can update views.
        val disposable = retrieveSuggestedTasksOperation.execute()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeBy(
                onError = { throwable ->
                    observer.onError(throwable)
                },
                onSuccess = { response ->
                    publishRows(response)
                }
            )
        // Ties the request to detachDisposable so it is dropped when that composite is cleared.
        // Each call adds a new request, so repeated refreshes can overlap.
        detachDisposable.addDisposable(disposable)
    }

    /**
     * Converts the provided suggestion response into the list of view items to display.
     */
    private fun publishRows(response: SuggestedTaskListResponse) {
        // Leave out any task with an unknown assignment type.
        val rowItems = mutableListOf<ViewItem>()
        val filteredList = TaskSuggestionItem.fromResponse(response)
            .filter { it.assignmentType != AssignmentType.UNKNOWN }
        // Any count difference between the response and the kept items adds the update header. For
        // example, 5 response items with 2 UNKNOWN give an update row, a divider, then 3 tasks.
        if (response.items.size != filteredList.size) {
            // Show a header if any of the items were unsupportable.
            rowItems.add(UpdateViewModel.create())
            rowItems.add(HorizontalDividerItemViewModel(1, dividerColor = ThemeColors.dividerColor))
        }
        // Add the supported items.
        rowItems.addAll(filteredList)

        // Return an empty state view item if we have nothing.
        if (rowItems.isEmpty()) {
            // Reached only when the response gave no items. If every item was filtered out, the
            // update header is shown instead of the empty state.
            rowItems.add(EmptyStateViewModel.create())
        }
        observer.onRowsLoaded(rowItems)
    }
}
