package com.elmemex.chat.list.row.item

import android.view.ViewGroup
import unnamed.BaseRowAdapter
import unnamed.ChatListItemViewModel

/**
 * An adapter that populates a recycler view of chat items.
 *
 * @param viewType The view type.
 * @param listener The view holder listener.
 */
class ChatListItemAdapter(
    viewType: Int = 5555,
    private val listener: Listener?
) :
    BaseRowAdapter<ChatListItemViewModel, ChatListItemViewHolder>(viewType) {

    interface Listener {
        fun onProfileImageClicked(viewModel: ChatListItemViewModel)
        fun onRowClicked(viewModel: ChatListItemViewModel)
    }

    /**
     * The row is built in code, so ChatListItemView binds its subviews in init. The listener may
     * be null, in which case taps go nowhere.
     */
    override fun createViewHolder(parent: ViewGroup): ChatListItemViewHolder {
        val context = parent.context
        val view = ChatListItemView(context)
        return ChatListItemViewHolder(view, listener)
    }

    override fun bindViewHolder(viewHolder: ChatListItemViewHolder, rowItem: ChatListItemViewModel) {
        viewHolder.bind(rowItem)
    }
}
