/*
 * Holds one chat list header row and passes each bound header item to its view to render.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView
import com.elmemex.chat.list.row.header.ChatListHeaderItemView

class ChatListHeaderViewHolder(view: ChatListHeaderItemView): RecyclerView.ViewHolder(view) {
    fun bind(viewModel: ChatListHeaderItem) {
        (itemView as? ChatListHeaderItemView)?.accept(viewModel)
    }
}
