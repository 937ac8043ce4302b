package com.elmemex.chat.contact.participant.row

import android.view.ViewGroup
import unnamed.BaseRowAdapter
import unnamed.ChatParticipantViewModel

/**
 * Every adapter shares this id unless another is passed in.
 */
class ChatParticipantAdapter(
    id: Int = 601239612,
    val observer: ChatParticipantListener
) :
    BaseRowAdapter<ChatParticipantViewModel, ChatParticipantViewHolder>(id) {

    constructor(listener: ChatParticipantListener) : this(observer = listener)

    override fun bindViewHolder(viewHolder: ChatParticipantViewHolder, rowItem: ChatParticipantViewModel) {
        // Update the item view from the view model
        viewHolder.bind(rowItem)
    }

    override fun createViewHolder(parent: ViewGroup): ChatParticipantViewHolder {
        // Each row view is built in code and sets its own full-width layout params in init. All
        // holders share the one listener.
        val view = ChatParticipantItemView(parent.context)
        return ChatParticipantViewHolder(view, observer)
    }

    // The callback interface provided by this adapter
    interface ChatParticipantListener {
        // The holder's name for the callback that listeners implement.
        fun onParticipantClick(viewModel: ChatParticipantViewModel) = onParticipantClicked(viewModel)
        fun onParticipantClicked(viewModel: ChatParticipantViewModel)
    }
}
