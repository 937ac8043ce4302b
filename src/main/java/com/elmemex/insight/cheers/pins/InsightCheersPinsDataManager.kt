package com.elmemex.insight.cheers.pins

import unnamed.InsightCheersPinsOperation
import unnamed.InsightDetail
import unnamed.a8
import unnamed.f90
import unnamed.pv3
import unnamed.ve4
import unnamed.wq0

/**
 * Reports loading changes, errors and loaded view models to a single listener.
 */
class InsightCheersPinsDataManager(
    private val disposable: f90,
    private val operation: InsightCheersPinsOperation,
    private val observer: DataManagerListener
) {

    interface DataManagerListener {
        fun onInsightLoaded(viewModel: InsightCheersPinsViewModel)
        fun onError(throwable: Throwable)
        fun onLoadingChanged(isLoading: Boolean)
    }

    /**
     * Each call starts a new load. The activity calls this on create and on every pull to refresh,
     * so loads can overlap.
     */
    fun subscribe() {
        val single =
            operation.load().z(pv3.c()).t(a8.a())
                .l { observer.onLoadingChanged(true) }.j {
                    observer.onLoadingChanged(false)
                }

        wq0.a(disposable, ve4.h(single, { throwable ->
            observer.onError(throwable)
        }, { insightDetail: InsightDetail ->
            observer.onInsightLoaded(InsightCheersPinsViewModel.create(insightDetail))
        }))
    }
}
