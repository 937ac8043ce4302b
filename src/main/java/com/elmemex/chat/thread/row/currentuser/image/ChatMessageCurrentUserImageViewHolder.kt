/*
 * Holds the image row view for a RecyclerView and turns its Observer callbacks into
 * ChatRowListener calls that carry the bound view model. The observer is installed once in init,
 * while bind replaces the stored model, so one listener serves every item the holder is recycled
 * for. Until bind has run, every callback is ignored.
 */
package com.elmemex.chat.thread.row.currentuser.image

import androidx.recyclerview.widget.RecyclerView

import unnamed.ChatMessageItemViewModel
import unnamed.ChatRowData
import unnamed.ChatRowListener

/**
 * The view holder for a message in the chat thread, displaying the currently logged in user's image item view.
 */
class ChatMessageCurrentUserImageViewHolder(
    private val view: ChatMessageCurrentUserImageItemView,
    val observer: ChatRowListener,
) : RecyclerView.ViewHolder(view) {

    // region Variables
    private var viewModel: ChatMessageItemViewModel? = null
    // endregion

    // region Constructors
    init {
        // Profile tap goes to onRowDetached, image tap to onRowAttached, long press to
        // onRowClicked, reaction selected to onRowUpdated and reaction deselected to onRowChanged.
        view.observer = object : ChatMessageCurrentUserImageItemView.Observer {
            override fun onProfileClicked() {
                viewModel?.let { observer.onRowDetached(it) }
            }

            override fun onMessageImageClicked() {
                viewModel?.let { observer.onRowAttached(it) }
            }

            override fun onItemLongClicked() {
                viewModel?.let { observer.onRowClicked(it) }
            }

            override fun onReactionSelected(reactionType: ChatRowData) {
                viewModel?.let { observer.onRowUpdated(it, reactionType) }
            }

            override fun onReactionDeselected(reactionType: ChatRowData) {
                viewModel?.let { observer.onRowChanged(it, reactionType) }
            }
        }
    }
    // endregion

    // region Public
    fun bind(viewModel: ChatMessageItemViewModel) {
        // Stored before rendering, so callbacks refer to this item from now on.
        this.viewModel = viewModel
        (itemView as? ChatMessageCurrentUserImageItemView)?.accept(viewModel)
    }
    // endregion
}
