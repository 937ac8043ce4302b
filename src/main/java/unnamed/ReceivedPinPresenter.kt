/*
 * Loads the received pins on the io scheduler, indexes them by pin id, and shows them to a view as
 * list items. Results are observed on the main thread, where the success callback rebuilds the map
 * that onItemClicked reads. Subscriptions are added to the CompositeDisposable that is passed in.
 */
package unnamed

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

internal class ReceivedPinPresenter(
    private val apiKey: String,
    private val disposable: CompositeDisposable,
    private val observer: ReceivedPinView
) {
    /**
     * Only the success path of loadPins writes this map, and it clears the map first, so the map
     * holds only the latest response. When a pin id appears twice, the later record overwrites the
     * earlier one.
     */
    private val pinsById = mutableMapOf<Int, PinRecord>()

    fun loadPins() {
        // showLoading runs when the subscription starts. A failure is logged and passed to
        // showError, and pinsById is left unchanged.
        val subscription = ReceivedPinRepository.getInstance().getReceivedPins().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { observer.showLoading() }
            .subscribeBy(
                { throwable ->
                    Logger.error(throwable, "loadData Failed")
                    observer.showError(throwable)
                },
                { response ->
                    // Track pin records by id
                    pinsById.clear()
                    response.getPins().apply { forEach { pinsById[it.pin.id] = it } }
                    // Map pin records to list items
                    val cheers = ReceivedPinItemViewModel.factory.fromPinRecords(response.getPins())
                    dispatchCheers(cheers)
                })

        disposable.add(subscription)
    }

    fun dispatchCheers(cheers: List<TaskSummary>) {
        // Add an empty-list item when there are no cheers
        val result = cheers.toMutableList<ViewItem>()
        // An empty input becomes a one-item list holding the received-cheers placeholder, so
        // showCheers is never given an empty list.
        if (cheers.isEmpty()) {
            result.add(RoundedEmptyViewModel.receivedCheers)
        }
        observer.showCheers(result)
    }

    fun onItemClicked(receivedPinItemViewable: TaskSummary) {
        // Nothing is shown when the id is not in the map, for example before the first successful
        // load.
        pinsById[receivedPinItemViewable.id]?.also {
            observer.showPinDetail(PinDetailBuilder.fromPinRecord(it))
        }
    }

    internal interface ReceivedPinView {
        fun showLoading()
        fun showError(throwable: Throwable)
        fun showCheers(cheers: List<ViewItem>)
        fun showPinDetail(pinDetail: PinDetail)
    }
}
