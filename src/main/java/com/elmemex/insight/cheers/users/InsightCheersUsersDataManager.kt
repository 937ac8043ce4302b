package com.elmemex.insight.cheers.users

import unnamed.InsightCheersUsersOperation
import unnamed.a8
import unnamed.f90
import unnamed.pv3
import unnamed.ve4
import unnamed.wq0

/**
 * Manages data loading for insight cheers users.
 */
class InsightCheersUsersDataManager(
    private val disposable: f90, private val operation: InsightCheersUsersOperation,
    private val observer: Listener
) {
    fun load() {
        // Every call, including pull to refresh, fetches again from the same operation. The
        // success result is mapped to a view model before it reaches the observer.
        wq0.a(disposable, ve4.h(operation.fetch()
            .z(pv3.c())
            .t(a8.a())
            .l {
                observer.setLoading(true)
            }
            .j {
                observer.setLoading(false)
            }, { throwable ->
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
        /**
         * Receives the mapped result of a successful fetch.
         */
        fun onViewModelChanged(viewModel: InsightCheersUsersViewModel)
        fun onError(error: Throwable)
        fun setLoading(loading: Boolean)
    }
}
