package unnamed

import androidx.recyclerview.widget.RecyclerView
import com.elmemex.pin.history.row.PrivateCheersListItemView

/**
 * The private cheers view holder.
 */
class PrivateCheersViewHolder(cheersListItemView: PrivateCheersListItemView) : RecyclerView.ViewHolder(cheersListItemView) {

    // Method implementations
    fun bind(viewable: PrivateCheersViewable) {
        (itemView as? PrivateCheersListItemView)?.bindViewable(viewable)
    }
}
