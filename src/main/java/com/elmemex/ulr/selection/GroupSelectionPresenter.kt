package com.elmemex.ulr.selection

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.atomic.AtomicBoolean
import unnamed.GroupListRepository
import unnamed.GroupSelectionState
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Handles search for groups.
 */
class GroupSelectionPresenter(
    private val disposable: CompositeDisposable,
    private val searchGroupSelectionOperation: GroupListRepository,
    private val regStepId: String,
    oldSelectedGroups: List<GroupSelectionItem>?,
    private val observer: ResultObserver
) {
    /**
     * Basic search result state.
     */
    interface ResultObserver {
        /**
         * Called when the state changes.
         */
        fun onStateChanged(state: GroupSelectionState)

        /**
         * Called when loading fails.
         */
        fun onError(error: Throwable)
    }

    /**
     * Groups selected by the user.
     */
    val selectedGroups: MutableList<GroupSelectionItem> = oldSelectedGroups?.toMutableList() ?: mutableListOf()

    /**
     * Groups loaded by the search operation.
     */
    private val loadedGroups: MutableList<GroupSelectionItem> = mutableListOf()

    /**
     * Page number for the current query.
     */
    private var pageNumber: Int = 1

    /**
     * Search query.
     */
    private var query: String? = null

    /**
     * The most recent page request.
     */
    private var pageRequest: Disposable? = null

    /**
     * Transient states to track search in-progress.
     */
    private val hasMorePages = AtomicBoolean()
    /**
     * Set and cleared by the request's subscribe and finally hooks, and checked before starting
     * another fetch.
     */
    private val isLoading = AtomicBoolean()
    private val hasError = AtomicBoolean()

    /**
     * Set once from the first loaded page.
     */
    private var showAllGroups: Boolean = false

    /**
     * Whether the filter flags have been computed.
     */
    private var hasSearched: Boolean = false

    /**
     * Updates the filter flags.
     */
    private fun updateFilterFlags(query: String?, resultCount: Int) {
        // Only calculate the flags once for the very first query executed.
        if (hasSearched) {
            return
        }

        hasSearched = true
        // Fixed by the first successful page only. With a limit of 20, a blank first query
        // returning 20 rows gives true, 5 rows gives false, and any non-blank query gives true.
        showAllGroups = !query.isNullOrBlank() || resultCount >= searchGroupSelectionOperation.limit
    }

    fun notifyObserver() {
        observer.onStateChanged(GroupSelectionState(showAllGroups, selectedGroups, loadedGroups, isLoading.get()))
    }

    fun reset() {
        pageRequest?.let { disposable.remove(it) }
        pageRequest = null
        pageNumber = 1
        hasMorePages.set(false)
        isLoading.set(false)
        hasError.set(false)

        fetchPage(query, isLoadMore = false)  // Fetch the first page `pageNumber = 1`.
    }

    fun reload() {
        fetchPage(query, isLoadMore = true)  // Load the next page `pageNumber + 1`.
    }

    fun setQuery(query: String?) {
        this.query = query

        // Reset search status and state.
        reset()
    }

    fun fetchPage(query: String?, isLoadMore: Boolean) {
        // Fetching stops after a short page or an error, and stays stopped until reset() clears
        // these flags.
        if (isLoading.get() || hasMorePages.get() || hasError.get()) {
            return
        }

        if (isLoadMore) {
            // The page number advances before the request is made, so a failed load-more is not
            // retried with the same number.
            pageNumber += 1
        }

        // Load search results.
        val listSingle = searchGroupSelectionOperation.fetchGroups(query, pageNumber)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                isLoading.set(true)
                notifyObserver()
            }
            .doFinally {
                isLoading.set(false)
                notifyObserver()
            }

        // Maintain reference in disposable.
        disposable.add(listSingle.subscribeBy({ throwable: Throwable ->
            // Error.
            hasError.set(true)
            // Sets hasError first, which blocks further fetches until reset().
            observer.onError(throwable)
        }) {
            // Success.
            val newItems = GroupSelectionItem.fromRegistrationGroups(it.registrationGroups)

            // Clear the existing search results for a new search query.
            if (pageNumber == 1) {
                // Page 1 replaces the current results. Later pages append to them.
                loadedGroups.clear()
            }

            loadedGroups.addAll(newItems)

            // A page shorter than the limit is the last one.
            hasMorePages.set(newItems.size < searchGroupSelectionOperation.limit)

            // Compute the filter flags once.
            updateFilterFlags(query, loadedGroups.size)

            // Send updated UI into View.
            notifyObserver()
        }.also { pageRequest = it })
    }

    fun toggleGroup(group: GroupSelectionItem) {
        // Matches on stepId and resultId only, so a stale copy still deselects its stored twin.
        val removedSelection = selectedGroups.removeIf { it.isSameItem(group) }

        if (!removedSelection) {
            selectedGroups.add(group)
        }

        notifyObserver()
    }
}
