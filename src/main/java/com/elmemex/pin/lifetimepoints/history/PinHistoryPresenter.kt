package com.elmemex.pin.lifetimepoints.history

import io.reactivex.android.schedulers.AndroidSchedulers
import unnamed.Cheer
import unnamed.CheersRepository
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import unnamed.DiffItem
import unnamed.HorizontalDividerItemViewModel
import unnamed.LoadingProgressViewModel
import unnamed.Logger
import unnamed.Pagination
import unnamed.PinRepository
import unnamed.RoundedEmptyViewModel
import io.reactivex.schedulers.Schedulers
import unnamed.ThemeColors
import unnamed.UserPin
import unnamed.UserPreferences
import unnamed.addDisposable
import io.reactivex.rxkotlin.subscribeBy

/**
 * Helper object that maintains pin history state.
 */
class PinHistoryPresenter(private val apiKey: String,
                          private val userPrefs: UserPreferences,
                          private val disposable: CompositeDisposable,
                          private val callback: PinHistoryCallback) {

    /**
     * Called on the main thread, because every request observes on AndroidSchedulers.mainThread().
     */
    interface PinHistoryCallback {
        fun showRows(rowItems: List<DiffItem>)
        fun onError(throwable: Throwable)
        fun onPrivacyError(throwable: Throwable)
    }

    /**
     * Pagination info
     */
    private var pageInfo: Pagination? = null

    /**
     * Pin history entries loaded so far
     */
    private val items = mutableListOf<UserPin>()

    /**
     * Indicates whether the presenter is loading a page
     */
    private var loading = false

    /**
     * Request for the page currently loading, if any
     */
    private var pageRequest: Disposable? = null

    /**
     * Find the index of the item with the given ID in the loaded items.
     * @return position of the item, and item if found, otherwise null
     */
    private fun findIndexById(id: Int): Pair<Int?, UserPin?> {
        val index = items.indexOfFirst { it.id == id }
        // indexOfFirst returns -1 when there is no match. That fails the indices check, so both
        // values are null.
        return if (index in items.indices) Pair(index, items[index]) else Pair(null, null)
    }

    /**
     * Loads the next page of pin history
     */
    fun loadNextPage() {
        // Update pagination status
        val isLastPage = pageInfo != null && pageInfo?.currentPage == pageInfo?.totalPages

        // Only load a new page if we're not loading already and if the API indicates that we
        // have not reached the last page
        if (loading || isLastPage) {
            // For example, currentPage 3 of totalPages 3 stops here. A null pageInfo means nothing
            // has loaded yet, and page 1 is requested.
            return
        }

        // Load the next page
        val page = pageInfo?.nextPage ?: 1

        // Page numbers come from the last response's nextPage, so pages are always fetched one
        // after another.
        disposable.addDisposable(
                PinRepository.lifetimePointHistory(page)
                        .prepare()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe {
                            // Setting this flag on subscribe makes further calls return early
                            // while a request is in flight. doFinally clears it on success, error
                            // or disposal.
                            loading = true

                            // Display loading indictator
                            buildRows(isLoadingVisible = true)
                        }
                        .doFinally {
                            loading = false
                        }
                        .subscribeBy(
                                onSuccess = { response ->
                                    this.pageInfo = response.pagination

                                    // Reset values if first page
                                    if (response.pagination.currentPage == 1) {
                                        // A page-1 response replaces the list, as after a reset.
                                        // Any later page is appended.
                                        items.clear()
                                    }

                                    // Merge items
                                    items.addAll(response.pins)

                                    // Rebuild rows without the loading indicator
                                    buildRows()
                                },

                                onError = {
                                    Logger.e(it, "loadPaginatedData error")
                                    callback.onError(it)
                                }
                        ).also { pageRequest = it }
        )
    }

    /**
     * Rebuild rows at the current page.
     * @param isLoadingVisible true if a loading indicator is visible at the bottom of the current page
     */
    fun buildRows(isLoadingVisible: Boolean = false) {
        val rows = mutableListOf<DiffItem>()
        val history = Cheer.mapFromLifetimePoints(items, userPrefs)

        // Separate private and public cheers
        val publicCheers = mutableListOf<Cheer>()
        val privateCheers = mutableListOf<Cheer>()
        history.forEach {
            if (it.isPrivate) {
                privateCheers.add(it)
            } else {
                publicCheers.add(it)
            }
        }

        // Separate the two groups with a divider when both have entries
        if (publicCheers.isNotEmpty() && privateCheers.isNotEmpty()) {
            // Private entries come first, then a divider 10 high, then public ones. For example, 2
            // private and 3 public entries give 6 rows.
            rows.addAll(privateCheers)
            rows.add(HorizontalDividerItemViewModel(height = 10, color = ThemeColors.dividerColor))
            rows.addAll(publicCheers)
        } else {
            // Otherwise keep the original order
            rows.addAll(history)
        }

        // Do we have a loading indicator?
        if (isLoadingVisible) {
            // The spinner always goes after the entries.
            rows.add(LoadingProgressViewModel())
        }

        // Show the empty state if there are no rows
        if (rows.isEmpty()) {
            // The empty state appears only when there are no entries and no spinner.
            rows.add(RoundedEmptyViewModel.emptyCheers)
        }

        callback.showRows(rows)
    }

    /**
     * Rebuild the rows from the loaded items
     */
    fun refresh() {
        // Uses only the items already in memory; nothing is fetched.
        buildRows()
    }

    /**
     * Reset this presenter, clearing stored pages and triggering a fetch of the first page.
     */
    fun reset() {
        pageInfo = null
        items.clear()
        // A page still loading is cancelled, which clears the loading flag in doFinally.
        pageRequest?.dispose()
        pageRequest = null
        // Clearing pageInfo makes loadNextPage ask for page 1.
        loadNextPage()
    }

    /**
     * Set the privacy of a pin history entry in the user's dashboard.
     */
    fun togglePrivacy(id: Int, isPrivate: Boolean) {
        // Find the item and its index in the list
        val (index, item) = findIndexById(id)
        if (index == null || item == null) {
            // Ids not in the loaded list are ignored, and no request is sent.
            return
        }

        // The local entry changes only after the server completes. On error the list stays
        // unchanged and onPrivacyError is called.
        disposable.addDisposable(CheersRepository.setHidden(id, isPrivate)
                .prepare()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onComplete = {
                            // Mutate data source at the item's current index
                            val (currentIndex, currentItem) = findIndexById(id)
                            if (currentIndex != null && currentItem != null) {
                                items[currentIndex] = currentItem.copy(
                                        isPrivate = isPrivate
                                )
                            }

                            // Rebuild the view
                            buildRows()
                        },

                        onError = {
                            Logger.e(it, "toggle privacy error")
                            callback.onPrivacyError(it)
                        }
                )
        )
    }
}
