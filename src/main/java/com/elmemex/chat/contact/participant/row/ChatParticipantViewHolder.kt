/*
 * Holds one ChatParticipantItemView and turns its taps into participant callbacks that carry the
 * bound view model.
 */
package com.elmemex.chat.contact.participant.row

import androidx.recyclerview.widget.RecyclerView
import unnamed.ChatParticipantViewModel

class ChatParticipantViewHolder(
    view: ChatParticipantItemView,
    observer: ChatParticipantAdapter.ChatParticipantListener
) :
    RecyclerView.ViewHolder(view) {

    // View model for active binding
    private var viewModel: ChatParticipantViewModel? = null

    init {
        // Add the click observer to the item view
        view.observer = object : ChatParticipantItemView.ClickListener {
            // The model is read when the tap happens, so after a rebind the click reports the
            // newest model, and a tap before the first bind does nothing.
            override fun onClick() {
                viewModel?.let {
                    observer.onParticipantClick(it)
                }
            }
        }
    }

    fun bind(viewModel: ChatParticipantViewModel) {
        this.viewModel = viewModel
        (itemView as? ChatParticipantItemView)?.accept(viewModel)
    }
}
