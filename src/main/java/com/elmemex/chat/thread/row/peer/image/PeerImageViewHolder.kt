package com.elmemex.chat.thread.row.peer.image

import androidx.recyclerview.widget.RecyclerView
import unnamed.ChatMessageItemViewModel
import unnamed.ChatRowData
import unnamed.ChatRowListener

/**
 * The view holder to represent peer image messages in the chat thread.
 *
 * @property imageView The ChatMessagePeerImageItemView to contain data and handle callbacks.
 * @property observer The listener that receives row events.
 */
class PeerImageViewHolder(
    val imageView: ChatMessagePeerImageItemView,
    val observer: ChatRowListener
) : RecyclerView.ViewHolder(imageView) {

    // MARK: Properties

    // Null until a view model is bound.
    private var viewModel: ChatMessageItemViewModel? = null

    // MARK: Private

    private fun onReactionAdded(reactionType: ChatRowData) {
        // Each handler reads viewModel when the event fires, so events from the view before the
        // first bind() are dropped.
        viewModel?.let { observer.onRowUpdated(it, reactionType) }
    }

    private fun onReactionRemoved(reactionType: ChatRowData) {
        viewModel?.let { observer.onRowChanged(it, reactionType) }
    }

    private fun onProfileClick() {
        viewModel?.let(observer::onRowDetached)
    }

    private fun onLongPress() {
        viewModel?.let(observer::onRowClicked)
    }

    private fun onImageClick() {
        viewModel?.let(observer::onRowAttached)
    }

    // MARK: Internal

    /**
     * Allow the view holder to bind to a view model.
     */
    fun bind(viewModel: ChatMessageItemViewModel) {
        // Stored before the view is updated, so later callbacks report the model most recently
        // bound to this recycled holder.
        this.viewModel = viewModel
        (itemView as? ChatMessagePeerImageItemView)?.accept(viewModel)
    }

    // MARK: Initializers

    init {
        // Callbacks from the view.
        imageView.observer = object : ChatMessagePeerImageItemView.Observer {
            // Set once in init and never replaced. Rebinding only swaps viewModel, and these
            // forwarders keep working across recycles.
            override fun onReactionAdded(reactionType: ChatRowData) {
                this@PeerImageViewHolder.onReactionAdded(reactionType)
            }

            override fun onReactionRemoved(reactionType: ChatRowData) {
                this@PeerImageViewHolder.onReactionRemoved(reactionType)
            }

            override fun onProfileClick() {
                this@PeerImageViewHolder.onProfileClick()
            }

            override fun onLongPress() {
                this@PeerImageViewHolder.onLongPress()
            }

            override fun onImageClick() {
                this@PeerImageViewHolder.onImageClick()
            }
        }
    }
}
