/*
 * Loads broadcast groups page by page for a search query and tracks which groups the user has
 * picked, pushing a fresh GroupSelectionState2 to the observer after each change. loadNextPage
 * asks the repository for the page after the stored pagination on an IO thread and handles the
 * result on the main thread, guarded by the loading and hasError flags. search stores the query
 * and calls reset, which cancels any pending request, clears the flags and pagination, and starts
 * again from page one. toggleGroup changes the selection independently of loading.
 */
package com.elmemex.broadcastmessage.groups

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.atomic.AtomicBoolean
import unnamed.BroadcastGroupItem
import unnamed.BroadcastMessageRepository
import unnamed.GroupSelectionState2
import unnamed.Pagination
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import unnamed.isLastPage
import unnamed.Logger

class BroadcastMessageGroupsPresenter(
    private val compositeDisposable: CompositeDisposable,
    private val searchBroadcastMessageGroupsOperation: BroadcastMessageRepository,
    private val observer: BroadcastMessageGroupsObserver
) {

    /**
     * Insertion-ordered sets keep groups in the order they were loaded or picked.
     */
    private val selectedGroups: LinkedHashSet<BroadcastGroupItem> = linkedSetOf()
    private val groups: LinkedHashSet<BroadcastGroupItem> = linkedSetOf()

    private var pagination: Pagination? = null
    /**
     * Set while a request is in flight so repeated calls cannot start a second page load;
     * doFinally or reset clears it.
     */
    private var loading: AtomicBoolean = AtomicBoolean(false)
    /**
     * Once a load fails, paging stops until reset clears this flag, so a failing request is not
     * repeated on every call.
     */
    private var hasError: AtomicBoolean = AtomicBoolean(false)
    private var searchText: String? = null
    private var searchDisposable: Disposable? = null

    interface BroadcastMessageGroupsObserver {
        fun onError(throwable: Throwable)
        fun onStateChanged(state: GroupSelectionState2)
    }

    /** The group selection screen's names for what it is told. */
    interface Observer : BroadcastMessageGroupsObserver {
        fun onViewModelUpdated(viewModel: GroupSelectionState2)
        fun showError(error: Throwable)

        /**
         * Screens implement only the two named methods, and the base callbacks forward to them.
         */
        override fun onStateChanged(state: GroupSelectionState2) = onViewModelUpdated(state)
        override fun onError(throwable: Throwable) = showError(throwable)
    }

    /**
     * Two selected items that share a groupId give one id.
     */
    fun getSelectedGroupIds(): Set<Long> {
        return selectedGroups.map {
            it.groupId
        }.toSet()
    }

    fun loadNextPage() {
        if (loading.get() || isLastPage(pagination) || hasError.get()) {
            return
        }

        // Falls back to the first page when no next page is known yet
        val searchPage = pagination?.nextPage ?: 1
        val searchObservable = searchBroadcastMessageGroupsOperation.loadBroadcastMessages(searchText, searchPage)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                loading.set(true)
                notifyState(animate = true)
            }
            .doFinally {
                loading.set(false)
            }
            .doOnError {
                hasError.set(true)
            }

        compositeDisposable.add(
                searchObservable.subscribeBy(
                { err ->
                    Logger.error(err, "loadPaginatedData failed")
                    observer.onError(err)
                },
                { response ->
                    pagination = response.pagination
                    // A first page replaces everything loaded before
                    if (response.pagination.page == 1) {
                        // reset leaves groups untouched, so earlier results stay shown until the
                        // first page of the new search arrives and they are cleared here.
                        groups.clear()
                    }
                    val searchGroups = BroadcastGroupItem.fromItems(response.items)
                    groups.addAll(searchGroups)
                    notifyState(animate = false)
                }
            ).also { searchDisposable = it }
        )
    }

    /** The group selection screen's name for [loadNextPage]. */
    fun loadMore() = loadNextPage()

    fun notifyState(animate: Boolean) {
        val state = GroupSelectionState2(
            selectedGroups,
            groups,
            animate
        )
        observer.onStateChanged(state)
    }

    fun reset() {
        pagination = null
        // Cancelling the earlier request and clearing loading here lets a new search start even
        // while that request is still pending.
        searchDisposable?.let { compositeDisposable.remove(it) }
        searchDisposable = null
        loading.set(false)
        hasError.set(false)
        loadNextPage()
    }

    fun search(searchText: String?) {
        this.searchText = searchText
        reset()
    }

    fun toggleGroup(group: BroadcastGroupItem) {
        // Matching uses isItemSame. Toggling a selected item removes every match and adds nothing,
        // and toggling an unselected one finds no match, so it is added.
        val hasRemoved = selectedGroups.removeIf {
            it.isItemSame(group)
        }

        if (!hasRemoved) {
            selectedGroups.add(group)
        }

        notifyState(animate = false)
    }
}
