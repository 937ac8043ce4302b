/*
 * Runs the cheers-users fetch off the main thread and reports back through a Listener on the main
 * thread. Each load brackets the request with loading on and off, then passes on either the error
 * or a view model built from the insight detail.
 */
package com.elmemex.insight.cheers.users

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import unnamed.InsightCheersUsersOperation
import io.reactivex.disposables.CompositeDisposable

/**
 * Manages data loading for insight cheers users.
 */
class InsightCheersUsersDataManager(
    private val disposable: CompositeDisposable, private val operation: InsightCheersUsersOperation,
    private val observer: Listener
) {
    fun load() {
        // Each call starts a fresh fetch; adding it to the shared composite lets the owner cancel
        // all loads at once.
        disposable.add(operation.fetch()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                // Runs at subscribe time, so the spinner shows as soon as load is called.
                observer.setLoading(true)
            }
            .doFinally {
                // doFinally also runs on error or dispose, so the loading state is cleared on
                // every path.
                observer.setLoading(false)
            }.subscribeBy({ throwable ->
                observer.onError(throwable)
            }, { insightDetail ->
                observer.onViewModelChanged(InsightCheersUsersViewModel.fromInsightDetail(insightDetail))
            })
        )
    }

    /**
     * An observer that is notified of changes for abstracted data items.
     */
    interface Listener {
        fun onViewModelChanged(viewModel: InsightCheersUsersViewModel)
        fun onError(error: Throwable)
        fun setLoading(loading: Boolean)
    }
}
