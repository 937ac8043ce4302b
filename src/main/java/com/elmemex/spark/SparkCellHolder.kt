/*
 * Shows one list row by binding a SparkCellItem into a SparkCellView and forwarding each of the
 * view's clicks to a SparkCellAdapter.Listener together with that item. The handlers are installed
 * once in init, but they read the item and listener from mutable fields that bind replaces each
 * time the holder is reused. A click therefore reports whichever item was bound last. Before the
 * first bind both fields are null, so every click is ignored.
 */
package com.elmemex.spark

import androidx.recyclerview.widget.RecyclerView
import unnamed.SparkCellItem

class SparkCellHolder(
    sparkCellView: SparkCellView
) : RecyclerView.ViewHolder(sparkCellView) {

    private var viewable: SparkCellItem? = null
    private var listener: SparkCellAdapter.Listener? = null

    init {
        sparkCellView.setOnClickListener { view ->
            viewable?.let {
                // A whole-cell click and a message click both reach onCellClick.
                listener?.onCellClick(it) // Entire cell clickable.
            }
        }

        sparkCellView.observer = object : SparkCellView.Observer {

            override fun onSparkImageClicked() {
                viewable?.let {
                    listener?.onImageClick(it)
                }
            }

            override fun onLikeClicked() {
                viewable?.let {
                    listener?.onLikeToggled(it)
                }
            }

            override fun onCommentClicked() {
                viewable?.let {
                    listener?.onCellDetailClick(it)
                }
            }

            override fun onMessageClicked() {
                viewable?.let {
                    listener?.onCellClick(it)
                }
            }

            override fun onEllipsisClicked() {
                viewable?.let {
                    // The ellipsis button is reported as onCellLongPress, not as its own listener
                    // event.
                    listener?.onCellLongPress(it)
                }
            }

            override fun onProfileImageClicked() {
                viewable?.let {
                    listener?.onProfileClick(it)
                }
            }

            override fun onLinkClicked(link: String) {
                viewable?.let {
                    listener?.onTextLinkClick(it, link)
                }
            }

            override fun onMentionClicked(userId: Int) {
                viewable?.let {
                    listener?.onMentionUserClick(it, userId)
                }
            }

            override fun onTranslationLinkClicked() {
                viewable?.let {
                    listener?.onTranslationToggle(it)
                }
            }
        }
    }

    /**
     * itemView is the SparkCellView passed to the constructor, so this cast cannot fail.
     */
    val sparkCellView: SparkCellView
        get() = itemView as SparkCellView

    /**
     * Stores the item and listener before binding the view, because the init handlers read these
     * fields when a click arrives.
     */
    fun bind(viewable: SparkCellItem, listener: SparkCellAdapter.Listener?) {
        this.viewable = viewable
        this.listener = listener

        sparkCellView.bind(viewable)
    }
}
