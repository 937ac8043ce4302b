/*
 * Binds a BroadcastGroupItem into a BroadcastMessageGroupItemView row and sends clicks on that row
 * to the listener's onGroupClick, passing the item bound most recently.
 */
package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.elmemex.broadcastmessage.groups.row.group.BroadcastMessageGroupItemView

class BroadcastMessageGroupViewHolder(
    itemView: BroadcastMessageGroupItemView,
    private val listener: BroadcastMessageGroupAdapter.BroadcastMessageGroupListener?
) : RecyclerView.ViewHolder(itemView) {

    private var boundModel: BroadcastGroupItem? = null

    init {
        itemView.setOnClickListener(::onClick)
    }

    private fun onClick(view: View) {
        // A click before any bind, or with no listener, does nothing.
        boundModel?.let { listener?.onGroupClick(it) }
    }

    fun bind(viewModel: BroadcastGroupItem) {
        val view = itemView
        if (view is BroadcastMessageGroupItemView) {
            // The model is stored only when the row really is a BroadcastMessageGroupItemView, so
            // clicks never report an item that was not shown.
            boundModel = viewModel
            view.accept(viewModel)
        }
    }
}
