package com.elmemex.chat.thread.row.peer.text

import androidx.recyclerview.widget.RecyclerView
import unnamed.ChatMessageItemViewModel
import unnamed.ChatRowData
import unnamed.ChatRowListener

/**
 * The view holder to represent peer text messages in the chat thread.
 *
 * @property textItemView The ChatMessagePeerTextItemView to contain data and handle callbacks.
 * @property observer The listener that receives row events.
 */
class PeerTextViewHolder(
    val textItemView: ChatMessagePeerTextItemView,
    val observer: ChatRowListener
) : RecyclerView.ViewHolder(textItemView) {

    // MARK: Properties

    // Null until a view model is bound.
    private var viewModel: ChatMessageItemViewModel? = null

    // MARK: Internal

    /**
     * Allow the view holder to bind to a view model.
     */
    fun bind(viewModel: ChatMessageItemViewModel) {
        // Stored first, so callbacks always report the model most recently bound to this recycled
        // holder.
        this.viewModel = viewModel
        (itemView as? ChatMessagePeerTextItemView)?.accept(viewModel)
    }

    // MARK: Initializers

    init {
        // Callbacks from the view.
        textItemView.observer = object : ChatMessagePeerTextItemView.Observer {
            // Every callback is a no-op until bind() has set a view model.
            override fun onReactionSelected(reactionType: ChatRowData) {
                viewModel?.let { observer.onRowUpdated(it, reactionType) }
            }

            override fun onProfileClicked() {
                viewModel?.let(observer::onRowDetached)
            }

            override fun onReactionToggled(reactionType: ChatRowData) {
                viewModel?.let { observer.onRowChanged(it, reactionType) }
            }

            override fun onMessageLongPressed() {
                viewModel?.let(observer::onRowClicked)
            }

            override fun onLinkClicked(url: String) {
                // The tapped URL is passed along with the bound model.
                viewModel?.let { observer.onRowTextChanged(it, url) }
            }
        }
    }
}
