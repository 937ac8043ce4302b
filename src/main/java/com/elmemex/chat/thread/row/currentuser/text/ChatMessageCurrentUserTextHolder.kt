package com.elmemex.chat.thread.row.currentuser.text

import androidx.recyclerview.widget.RecyclerView
import unnamed.ChatMessageItemViewModel
import unnamed.ChatRowData
import unnamed.ChatRowListener

/**
 * ViewHolder for chat message item view for text message authored by current user.
 */
class ChatMessageCurrentUserTextHolder(
    view: ChatMessageCurrentUserTextItemView,
    observer: ChatRowListener
) : RecyclerView.ViewHolder(view) {

    /**
     * The current view model.
     */
    private var viewModel: ChatMessageItemViewModel? = null

    /**
     * The current presenter.
     */
    val presenter: ChatRowListener = observer

    /**
     * The text item view.
     */
    private val textItemView = view

    /**
     * Events that arrive before the first bind find no view model and are dropped. Otherwise each
     * event forwards the cached model to the presenter.
     */
    init {
        textItemView.observer = object : ChatMessageCurrentUserTextItemView.Observer {
            override fun onLongPress() {
                viewModel?.apply {
                    presenter.onRowClicked(this)
                }
            }

            override fun onProfileClick() {
                viewModel?.apply {
                    presenter.onRowDetached(this)
                }
            }

            override fun onLinkClick(link: String) {
                viewModel?.apply {
                    presenter.onRowTextChanged(this, link)
                }
            }

            override fun onReactionAdded(reactionType: ChatRowData) {
                viewModel?.apply {
                    presenter.onRowUpdated(this, reactionType)
                }
            }

            override fun onReactionRemoved(reactionType: ChatRowData) {
                viewModel?.apply {
                    presenter.onRowChanged(this, reactionType)
                }
            }
        }
    }

    /**
     * Binds the model to the view.
     * Caches a reference to the current view model.
     *
     * @param viewModel View model to bind.
     */
    fun bind(viewModel: ChatMessageItemViewModel) {
        // The model is cached before accept, so any callback fired during or after binding reports
        // this message. itemView is the view given to the constructor, so the type check always
        // passes here.
        this.viewModel = viewModel
        itemView.takeIf { it is ChatMessageCurrentUserTextItemView }
                ?.let {
                    (it as ChatMessageCurrentUserTextItemView).accept(viewModel)
                }
    }
}
