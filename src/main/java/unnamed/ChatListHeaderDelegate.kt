/*
 * Row adapter for ChatListHeaderItem rows: each view holder gets a new ChatListHeaderItemView made
 * from the parent's context, and binding hands the item to that holder; the default priority of
 * 999 goes to the base adapter.
 */
package unnamed

import android.view.ViewGroup
import com.elmemex.chat.list.row.header.ChatListHeaderItemView

/**
 * Chat list header display
 */
class ChatListHeaderDelegate(priority: Int = 999):
        BaseRowAdapter<ChatListHeaderItem, ChatListHeaderViewHolder>(priority) {

    override fun bindViewHolder(viewHolder: ChatListHeaderViewHolder, rowItem: ChatListHeaderItem) {
        viewHolder.bind(rowItem)
    }

    override fun createViewHolder(parent: ViewGroup): ChatListHeaderViewHolder {
        val view = ChatListHeaderItemView(parent.context)
        return ChatListHeaderViewHolder(view)
    }
}
