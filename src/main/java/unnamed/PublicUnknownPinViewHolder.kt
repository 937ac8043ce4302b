/*
 * RecyclerView holder for a PublicUnknownPinListItemView. bind forwards the PinViewable to it and
 * does nothing if itemView is another view type.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView
import com.elmemex.pin.history.row.PublicUnknownPinListItemView

class PublicUnknownPinViewHolder(publicUnknownPinListItemView: PublicUnknownPinListItemView) : RecyclerView.ViewHolder(publicUnknownPinListItemView) {

    fun bind(viewable: PinViewable) {
        val view = itemView
        if (view is PublicUnknownPinListItemView) {
            view.bindViewable(viewable)
        }
    }
}
