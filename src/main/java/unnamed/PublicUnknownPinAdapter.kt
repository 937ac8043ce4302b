/*
 * Row adapter for pin items that uses view type 4 unless another is given. Each holder wraps a new
 * list item view built from the parent's context, and binding hands the item to that holder.
 */
package unnamed

import android.view.ViewGroup
import com.elmemex.pin.history.row.PublicUnknownPinListItemView

class PublicUnknownPinAdapter(viewType: Int = 4) :
    BaseRowAdapter<PinViewable, PublicUnknownPinViewHolder>(viewType) {

    override fun bindViewHolder(viewHolder: PublicUnknownPinViewHolder, rowItem: PinViewable) {
        viewHolder.bind(rowItem)
    }

    override fun createViewHolder(parent: ViewGroup) =
        PublicUnknownPinViewHolder(PublicUnknownPinListItemView(parent.context))
}
