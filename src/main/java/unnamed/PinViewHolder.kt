/*
 * Holds one pin row, remembers the last bound icon item, and passes that item to the listener when
 * the row is clicked.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView
import com.elmemex.pin.cheers.selection.row.pin.PinItemView

class PinViewHolder(
    pinItemView: PinItemView,
    listener: EventListener?
) : RecyclerView.ViewHolder(pinItemView) {

    private var viewable: IconItem? = null

    init {
        // A click before the first bind, or with no listener, does nothing.
        itemView.setOnClickListener {
            viewable?.let { viewable ->
                listener?.onEvent(viewable)
            }
        }
    }

    fun bind(viewable: IconItem) {
        this.viewable = viewable
        (itemView as? PinItemView)?.bind(viewable)
    }
}
