/*
 * Recycler view holder around an EmptyListView; it opts out of item decorations and forwards
 * binding to the view.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView
import com.elmemex.R
import com.elmemex.common.recyclerview.empty.EmptyListView

class EmptyListViewHolder(itemView: EmptyListView) : RecyclerView.ViewHolder(itemView) {

    init {
        // Exclude this item from item decorations.
        itemView.setTag(R.id.include_item_decoration, false)
    }

    /**
     * The cast succeeds because the constructor only accepts an EmptyListView.
     */
    val emptyListView: EmptyListView
        get() = itemView as EmptyListView

    fun bind(viewable: EmptyListViewable) {
        emptyListView.bindViewable(viewable)
    }
}
