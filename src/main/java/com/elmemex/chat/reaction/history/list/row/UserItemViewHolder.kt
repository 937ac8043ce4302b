/*
 * Keeps one user row view together with the model last bound to it, and turns the view's data-less
 * click into an ItemClickObserver call that carries that model.
 */
package com.elmemex.chat.reaction.history.list.row

import androidx.recyclerview.widget.RecyclerView
import unnamed.ChatReactionHistoryUserItemViewModel

class UserItemViewHolder(view: ChatReactionHistoryUserItemView, observer: UserItemDelegate.ItemClickObserver)
    : RecyclerView.ViewHolder(view) {

    private var viewModel: ChatReactionHistoryUserItemViewModel? = null

    init {
        (view as ChatReactionHistoryUserItemView).observer = object : ChatReactionHistoryUserItemView.ClickObserver {
            override fun onClick() {
                // A click before the first bind is ignored, because viewModel is still null.
                viewModel?.let { observer.onItemClick(it) }
            }
        }
    }

    /**
     * Bind view model data to view.
     */
    fun bind(viewModel: ChatReactionHistoryUserItemViewModel) {
        // Stored first so a later click reports the row now shown, even after the holder is
        // recycled.
        this.viewModel = viewModel
        (itemView as? ChatReactionHistoryUserItemView)?.accept(viewModel)
    }
}
