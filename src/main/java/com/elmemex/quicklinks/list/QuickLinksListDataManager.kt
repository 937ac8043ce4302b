/*
 * Loads quick links page by page with RxJava and turns them into list rows for a ViewCallback.
 * reload resets pagination and starts again from page 1. loadNextPage fetches the next page on the
 * IO scheduler and handles the result on the main thread: it appends the links, or clears the list
 * first when page 1 arrives. publishRows builds either an info header, a divider and the links, or
 * an empty state, plus an optional loading row. The isLoading flag blocks overlapping requests,
 * and every subscription goes into the CompositeDisposable that the caller owns.
 */
package com.elmemex.quicklinks.list

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.atomic.AtomicBoolean
import unnamed.DiffItem
import unnamed.EmptyListViewModel
import unnamed.HorizontalDividerItemViewModel
import unnamed.LoadingProgressViewModel
import unnamed.Logger
import unnamed.PaginationData
import unnamed.QuickLinkItemViewModel
import unnamed.QuickLinksInfoItemViewModel
import unnamed.QuickLinksProvider
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import unnamed.isLastPageLoaded

class QuickLinksListDataManager(
    private val compositeDisposable: CompositeDisposable,
    private val retrieveQuickLinksListOperation: QuickLinksProvider,
    private val observer: ViewCallback,
    initialLinks: List<QuickLinkItemViewModel>
) {

    // region Private Members

    // region Pagination Data

    private var paginationState: PaginationData? = null

    // endregion

    private val initialLoadPending: AtomicBoolean = AtomicBoolean(true)
    /**
     * Set when a request subscribes, and cleared in doFinally after success or error, and also by
     * reload.
     */
    private val isLoading: AtomicBoolean = AtomicBoolean(false)
    /**
     * Remembered so that reload can remove the request from the composite and stop it.
     */
    private var currentRequest: Disposable? = null
    /**
     * A copy of initialLinks that is shown until a page-1 response replaces it.
     */
    private var links: MutableList<QuickLinkItemViewModel> = initialLinks.toMutableList()

    // endregion

    // region ViewCallback

    interface ViewCallback {
        fun showError(throwable: Throwable)
        fun showRows(rowItems: List<DiffItem>)
    }

    // endregion

    // region Private Methods

    private fun publishRows(fullScreenLoading: Boolean) {
        val initialLoadPending = initialLoadPending.get()
        if (initialLoadPending) {
            // Nothing is published until the first load has started.
            return
        }

        // With two links and a loading flag, this gives header, divider, link, link, loading: five
        // rows. With no links it gives the empty state, then the loading row if the flag is set.
        val rows = buildList<DiffItem>() {
            if (!links.isNullOrEmpty()) {
                add(QuickLinksInfoItemViewModel())
                add(HorizontalDividerItemViewModel())
                addAll(links)
            } else {
                add(EmptyListViewModel.createQuickLinks())
            }
            if (fullScreenLoading) {
                add(LoadingProgressViewModel())
            }
        }

        // Submit local data
        observer.showRows(rows)
    }

    // endregion

    // region Public Methods

    fun reload() {
        // CompositeDisposable.remove disposes the request, so a stale response cannot add links
        // after the reset; isLoading is cleared so the new request is not blocked.
        currentRequest?.let { compositeDisposable.remove(it) }
        isLoading.set(false)
        paginationState = null
        // doOnSubscribe calls publishRows(true) before clearing this flag, so the loading row is
        // not published for the first request after a reload; it is published for later pages.
        initialLoadPending.set(true)
        loadNextPage()
    }

    fun loadNextPage() {
        // Returns without a request while one is in flight, or once isLastPageLoaded reports that
        // the current pagination state has no more pages.
        if (isLoading.get() || isLastPageLoaded(paginationState)) return

        // Retrieve data.
        val page = paginationState?.nextPage ?: 1
        // The page is nextPage from the last response, or 1 when the state is null, as it is after
        // reload. For example, a response with nextPage 3 makes the next call fetch page 3.
        compositeDisposable.add(
                retrieveQuickLinksListOperation
                    .fetchQuickLinks(page)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe { isLoading.set(true); publishRows(true); initialLoadPending.set(false) }
                    .doFinally { isLoading.set(false) }.subscribeBy(
                { error: Throwable ->
                    Logger.e(error, "loadPaginatedData failed")
                    // Publishes the rows again without the loading row, keeping links already
                    // loaded, then reports the error.
                    publishRows(false)
                    observer.showError(error)
                },
                { response ->
                    paginationState = response.paginationData
                    // A page-1 response replaces the list rather than appending, so a reload drops
                    // the initial links and earlier pages.
                    if (response.paginationData.currentPage == 1) {
                        // Clear existing data.
                        links.clear()
                    }
                    val newData = response.links.map(QuickLinkItemViewModel.factory::from)
                    links.addAll(newData)
                    publishRows(false)
                }
            ).also { currentRequest = it }
        )
    }

    // endregion
}
