/*
 * Holds one ChatListItemView and turns its taps into listener calls carrying the view model last
 * passed to bind. Before the first bind the stored model is null, so taps are dropped; after
 * rebinding, taps report the new row.
 */
package com.elmemex.chat.list.row.item

import androidx.recyclerview.widget.RecyclerView
import unnamed.ChatListItemViewModel

class ChatListItemViewHolder(
    view: ChatListItemView,
    val listener: ChatListItemAdapter.Listener?,
) :
    RecyclerView.ViewHolder(view) {

    private var viewModel: ChatListItemViewModel? = null
    private val rowView: ChatListItemView = view

    init {
        rowView.observer = object : ChatListItemView.Observer {
            override fun onImageClicked() {
                viewModel?.let { listener?.onProfileImageClicked(it) }
            }

            override fun onRootClicked() {
                viewModel?.let { listener?.onRowClicked(it) }
            }
        }
    }

    fun bind(viewModel: ChatListItemViewModel) {
        this.viewModel = viewModel
        (itemView as? ChatListItemView)?.accept(viewModel)
    }
}
