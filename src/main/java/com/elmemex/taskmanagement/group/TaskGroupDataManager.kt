package com.elmemex.taskmanagement.group

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import unnamed.GroupsResponse
import unnamed.LoadingProgressViewModel
import unnamed.PageInfo
import unnamed.TaskGroupItemViewModel
import unnamed.TaskSuggestionsRepository
import unnamed.ViewItem
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Manages retrieval of group names and publishes results to an observer.
 * @param compositeDisposable Tracks all disposables and helps in cleanup.
 * @param observer Object listening to the retrieval requests.
 * @param retrieveGroupsOperation An operation to retrieve group names.
 */
class TaskGroupDataManager(
    private val compositeDisposable: CompositeDisposable,
    private val observer: Observer,
    private val retrieveGroupsOperation: TaskSuggestionsRepository
) {
    companion object {
        private const val DEFAULT_FILTER_TEXT = " "
        const val GROUP_THRESHOLD = 2
    }

    /**
     * Listener of this data manager.
     * @property onOnlyOneGroup Call to indicate only one group was retrieved.
     * @property onGroupsLoaded Call to indicate several group items were retrieved.
     * @property onError Call to indicate an error has occurred.
     */
    interface Observer {
        fun onOnlyOneGroup(viewModel: TaskGroupItemViewModel)
        fun onGroupsLoaded(rowItems: List<ViewItem>)
        fun onError(throwable: Throwable)
    }

    /**
     * List of group names that have been retrieved.
     */
    private val groups = mutableListOf<TaskGroupItemViewModel>()

    /**
     * Filter text returned with the retrieved group names.
     */
    var filterText = DEFAULT_FILTER_TEXT
        private set

    /**
     * Page info of the last page of group names that have been retrieved.
     */
    private var disposable: PageInfo? = null

    /**
     * Flag to prevent duplicate requests.
     */
    private var loading = false

    /**
     * Subscription of the request currently running, if any.
     */
    private var currentRequest: Disposable? = null

    /**
     * Retrieves the next page of group names, unless a request is running or the last page was reached.
     */
    fun loadGroups() {
        // Check current state
        val disposable = disposable
        // Page info is null before the first response and after reload(). Either way this counts
        // as not on the last page, so a request may go out.
        val isOnLastPage = disposable?.let { it.currentPage == it.lastPage } == true
        if (!loading && !isOnLastPage) {
            // Send request
            val page = this.disposable?.nextPage ?: 1
            val request = retrieveGroupsOperation.getSuggestions(page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    // loading is set and cleared only inside these request callbacks. While it is
                    // set, further calls send nothing. The rows already held are republished with
                    // a progress row appended.
                    loading = true
                    publishGroups(true)
                }
                .doFinally {
                    loading = false
                }

            // Handle response
            val subscription = request.subscribeBy({ throwable: Throwable ->
                observer.onError(throwable)
            }, { response: GroupsResponse ->
                this.disposable = response.pageInfo
                // Until the first response arrives, filterText stays DEFAULT_FILTER_TEXT.
                filterText = response.filterText

                // Clear existing data
                if (response.pageInfo.currentPage == 1) {
                    // Only a page-1 response replaces the list; any other page appends. On reload
                    // the old groups stay visible until page 1 arrives.
                    groups.clear()
                }

                // Accumulate data
                groups.addAll(TaskGroupItemViewModel.createList(response))
                publishGroups(false)
            })
            compositeDisposable.add(subscription)
            currentRequest = subscription
        }
    }

    /**
     * Reloads group names from the beginning.
     */
    fun reload() {
        // If a request is still running, it is disposed first, so loadGroups() sends page 1.
        currentRequest?.let { compositeDisposable.remove(it) }
        currentRequest = null
        disposable = null
        loadGroups()
    }

    /**
     * Publishes group names to the observer.
     * @param includeProgress True if a progress indicator should be shown below the data.
     */
    private fun publishGroups(includeProgress: Boolean) {
        // Check if only one group was returned
        if (groups.size == 1) {
            // Make callback to open task list
            val item = groups.first()
            // Exactly one group always takes this path, even while loading. For example, a reload
            // that still holds one earlier group calls this again.
            observer.onOnlyOneGroup(item)

            // Skip everything else
            return
        }

        // Add progress to copy of group items as necessary
        val rowItems: MutableList<ViewItem> = groups.toMutableList<ViewItem>()
        // The progress row goes into the copy only, never into groups.
        if (includeProgress) {
            rowItems.add(LoadingProgressViewModel())
        }

        // Publish the results
        observer.onGroupsLoaded(rowItems)
    }
}
