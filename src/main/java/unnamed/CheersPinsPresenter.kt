/*
 * Fetches pins on the IO scheduler and handles the result on the main thread. It keeps the pins
 * both as icon items and in an id lookup, then sends the listener a list that starts with fixed
 * header rows. The subscription goes into the caller's CompositeDisposable, so disposing that
 * cancels a pending load. A null listener silently drops every callback.
 */
package unnamed

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

class CheersPinsPresenter(
    private val retrieveCheersPinsNetworkOperation: PinRepository,
    private val disposable: CompositeDisposable,
    private val listener: Listener?
) {
    /**
     * Icon items in the order the fetch returned them, replaced on each successful load.
     */
    private val items = mutableListOf<IconItem>()
    /**
     * Maps a pin id to its pin so an icon item can be traced back to its source.
     */
    private val itemsById = mutableMapOf<Int, Pin>()

    fun findItem(item: IconItem): Pin? {
        // Returns null before any load succeeds, or for an id no load has returned.
        return itemsById[item.id]
    }

    fun loadData() {
        disposable.add(
                retrieveCheersPinsNetworkOperation.fetchPins()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe { listener?.onLoadStart() }.subscribeBy(
                { throwable ->
                    Logger.error(throwable, "loadData Failed")
                    // After a failure the earlier items stay as they were; only the listener
                    // learns of the error.
                    listener?.onError(throwable)
                },
                {
                    // Clearing before refilling makes a repeat load replace the list instead of
                    // appending to it.
                    items.clear()
                    items.addAll(PinIconItem.fromPins(it.pins))
                    for (item in it.pins) {
                        itemsById[item.id] = item
                    }
                    publishItems()
                }
            )
        )
    }


    private fun publishItems() {
        // The info row and divider always come before the pin items.
        val items: MutableList<ViewItem> = mutableListOf(
            CheersInfoItemViewModel(),
            HorizontalDividerItemViewModel(includeItemDecoration = true)
        )

        items.addAll(this.items)
        listener?.onItems(items)
    }

    interface Listener {
        fun onLoadStart()
        fun onItems(items: List<ViewItem>)
        fun onError(throwable: Throwable)
    }
}
