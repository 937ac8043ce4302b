/*
 * Plugs reaction history user rows into the row adapter. createViewHolder builds each row view in
 * code and gives its holder the one shared click observer, and bindViewHolder passes each row
 * model on to that holder.
 */
package com.elmemex.chat.reaction.history.list.row

import android.view.ViewGroup
import unnamed.BaseRowAdapter
import unnamed.ChatReactionHistoryUserItemViewModel

class UserItemDelegate(
    rowType: Int = 91432253,
    private val observer: ItemClickObserver
) : BaseRowAdapter<ChatReactionHistoryUserItemViewModel, UserItemViewHolder>(rowType) {

    /**
     * Receives the model of the row that was clicked.
     */
    interface ItemClickObserver {
        /**
         * Event callback when an item is clicked
         */
        fun onItemClick(row: ChatReactionHistoryUserItemViewModel)
    }

    override fun createViewHolder(parent: ViewGroup): UserItemViewHolder {
        val view = ChatReactionHistoryUserItemView(parent.context)
        return UserItemViewHolder(view, observer = observer)
    }

    override fun bindViewHolder(
        viewHolder: UserItemViewHolder,
        rowItem: ChatReactionHistoryUserItemViewModel
    ) {
        viewHolder.bind(rowItem)
    }
}
