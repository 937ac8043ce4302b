/*
 * Runs one load of the insight detail off the main thread and reports it to a listener. subscribe
 * shows loading on subscribe and hides it when the load ends, and it sends either an error or a
 * view model built from the detail. Each subscription goes into a composite the caller owns, so
 * disposing that composite cancels any load still running.
 */
package com.elmemex.insight.cheers.pins

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import unnamed.InsightCheersPinsOperation
import unnamed.InsightDetail
import io.reactivex.disposables.CompositeDisposable

class InsightCheersPinsDataManager(
    private val disposable: CompositeDisposable,
    private val operation: InsightCheersPinsOperation,
    private val observer: DataManagerListener
) {

    interface DataManagerListener {
        fun onInsightLoaded(viewModel: InsightCheersPinsViewModel)
        fun onError(throwable: Throwable)
        fun onLoadingChanged(isLoading: Boolean)
    }

    fun subscribe() {
        val single =
            operation.load().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { observer.onLoadingChanged(true) }.doFinally {
                    observer.onLoadingChanged(false)
                }

        // The error handler is passed first and the success handler second; success turns the
        // detail into a view model before it reaches the listener.
        disposable.add(single.subscribeBy({ throwable ->
            observer.onError(throwable)
        }, { insightDetail: InsightDetail ->
            observer.onInsightLoaded(InsightCheersPinsViewModel.create(insightDetail))
        }))
    }
}
