/*
 * Adapts IconItem rows into PinViewHolder views, and each holder forwards pin events to the given
 * listener.
 */
package unnamed

import android.view.ViewGroup
import com.elmemex.pin.cheers.selection.row.pin.PinItemView

/**
 * Row adapter for [PinItemView] row views.
 */
class PinItemAdapter(
    viewType: Int = 1,
    private val pinCallbacks: EventListener
) : BaseRowAdapter<IconItem, PinViewHolder>(
    viewType = viewType
) {

    /**
     * This constructor keeps the default view type of 1.
     */
    constructor(observer: EventListener) : this(pinCallbacks = observer)

    /**
     * Each holder gets a new PinItemView and the same shared listener.
     */
    override fun onCreateViewHolder(parent: ViewGroup) = PinViewHolder(
        pinItemView = PinItemView(context = parent.context),
        listener = pinCallbacks
    )

    override fun bind(viewHolder: PinViewHolder, rowItem: IconItem) {
        viewHolder.bind(
            viewable = rowItem
        )
    }
}
