package com.elmemex.insight.cheers

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import unnamed.InsightDetail
import unnamed.InsightOperation

/**
 * Data manager for the [InsightCheersActivity].
 *
 * @property disposable A container for disposables.
 * @property operation The [InsightOperation] to load the [InsightDetail].
 */
class InsightCheersDataManager(
    private val disposable: CompositeDisposable,
    private val operation: InsightOperation,
    private val observer: DataManagerObserver,
    private val canSendBroadcast: Boolean) {

    /**
     * Interface for reacting to data loading.
     */
    interface DataManagerObserver {
        /**
         * Called when an error has occurred from data loading.
         * @param throwable the error.
         */
        fun onError(throwable: Throwable)

        /**
         * Called when data loading is in-progress.
         * @param isLoading whether or not the view should be loading.
         */
        fun setLoading(isLoading: Boolean)

        /**
         * Called to handle the view models to pass onto the view to display.
         * @param viewModel Contains all view model data to display.
         */
        fun onViewModel(viewModel: InsightCheersViewModel)
    }

    /**
     * Loads the Cheers [InsightDetail] data from [InsightOperation].
     */
    fun loadInsight() {
        // Fetching runs on the io scheduler and results are delivered on the main thread.
        // doOnSubscribe runs on the thread that calls loadInsight.
        val disposable = operation.fetch()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                observer.setLoading(true)
            }
            .doFinally {
                // doFinally clears the loading state after success, after error, and when the
                // subscription is disposed.
                observer.setLoading(false)
            }
            .subscribeBy(
                onError = { throwable ->
                    observer.onError(throwable)
                },
                onSuccess = { insightDetail ->
                    val viewModel = InsightCheersViewModel.create(insightDetail, canSendBroadcast)
                    observer.onViewModel(viewModel)
                }
            )
        // Each call adds a new subscription to the shared container, so a refresh does not cancel
        // an earlier load still running. All of them are disposed together with the container.
        this.disposable += disposable
    }
}
