package unnamed

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Tells [observer] whenever the list is scrolled to within [threshold] rows of its last row, so
 * that the screen loads the next page. Every such scroll calls it again; the screens' loaders
 * drop requests made while a page is loading.
 */
class ThresholdScrollListener(
    private val threshold: Int = 2,
    private val observer: ScrollObserver
) : RecyclerView.OnScrollListener() {

    constructor(threshold: Int = 2, listener: () -> Unit) : this(threshold, ScrollObserver { listener() })

    fun interface ScrollObserver {
        fun onThresholdReached()
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) = checkScrollPosition(recyclerView)

    fun checkScrollPosition(recyclerView: RecyclerView) {
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        val itemCount = layoutManager.itemCount
        if (itemCount > 0 && itemCount - 1 - layoutManager.findLastVisibleItemPosition() <= threshold) {
            observer.onThresholdReached()
        }
    }
}
