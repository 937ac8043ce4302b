/*
 * Pages through a user's pin history: each loadPage fetches the next page on an IO thread, appends
 * its pins to an in-memory list and republishes the whole list to the listener on the main thread.
 * The stored page decides which page is requested next, the loading flag blocks overlapping
 * requests, and reset drops both so loading restarts at page 1.
 */
package com.elmemex.pin.history

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import unnamed.LoadingProgressViewModel
import unnamed.Logger
import unnamed.Page
import unnamed.PinHistoryRequest
import unnamed.ProfilePin
import unnamed.UserPin
import unnamed.UserPreferences
import unnamed.ViewItem
import unnamed.addDisposable

class PinHistoryLoader(
    private val apiKey: String,
    private val userId: Int,
    private val userPrefs: UserPreferences,
    private val disposables: CompositeDisposable,
    private val listener: PinHistoryListener
) {
    interface PinHistoryListener {
        fun onError(throwable: Throwable)
        fun onItems(rowItems: List<ViewItem>)
    }

    private val items = mutableListOf<UserPin>()
    private var page: Page? = null
    private var loading: Boolean = false

    fun loadPage() {
        // Loading stops once the last response's currentPage equals lastPage, e.g. page 3 of 3;
        // before any response, page is null and loading is allowed.
        val nextPageIsNull = page?.let {
            it.currentPage == it.lastPage
        } ?: false

        if (loading || nextPageIsNull) {
            return
        }

        val loader = PinHistoryRequest.create(userId, page?.nextPage ?: 1)
        val observable = loader.toSingle()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                publish(true)
                loading = true
            }
            .doFinally {
                loading = false
            }

        disposables.addDisposable(observable.subscribe({
            page = it.page

            // A page-1 response replaces the list instead of extending it.
            if (it.page.currentPage == 1) {
                // Starting a new search, so clear old list.
                items.clear()
            }

            items.addAll(it.items)
            publish()
        }, {
            Logger.error(it, "search error")
            listener.onError(it)
        }))
    }

    fun publish(loading: Boolean = false) {
        val results = mutableListOf<ViewItem>()

        results.addAll(ProfilePin.buildPins(items, userPrefs))

        if (loading) {
            results.add(LoadingProgressViewModel())
        }

        listener.onItems(results)
    }

    fun refresh() {
        publish()
    }

    fun reset() {
        page = null
        items.clear()
        loadPage()
    }
}
