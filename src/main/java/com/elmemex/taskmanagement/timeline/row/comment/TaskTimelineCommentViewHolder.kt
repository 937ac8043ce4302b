package com.elmemex.taskmanagement.timeline.row.comment

import androidx.recyclerview.widget.RecyclerView
import com.elmemex.R
import unnamed.TaskTimelineCommentItemViewModel

/**
 * Holds one comment row and passes its events to the delegate listener, adding the bound item
 * where the listener needs it.
 */
class TaskTimelineCommentViewHolder(
        rowView: TaskTimelineCommentItemView, delegateListener: TaskTimelineCommentDelegate.Listener) : RecyclerView.ViewHolder(rowView) {
    //region Properties
    private var item: TaskTimelineCommentItemViewModel? = null
    //endregion

    //region Constructor
    init {
        // Tell the item decoration that we don't want it included in this view holder.
        rowView.setTag(R.id.include_item_decoration, false)

        // Give the row view an observer that forwards events to the delegate listener.
        rowView.observer = object : TaskTimelineCommentItemView.Observer {
            override fun onPhotoClick() {
                // Taps before the first bind have no item and are dropped. onImageSelected needs
                // no item, so it is always forwarded.
                val item = item ?: return // Protect against NPE
                delegateListener.onPhotoClick(item)
            }

            override fun onImageSelected(nudgeUserId: Int) {
                delegateListener.onImageSelected(nudgeUserId)
            }

            override fun onUrlClick(urlString: String) {
                val item = item ?: return // Protect against NPE
                delegateListener.onUrlClick(urlString, item)
            }
        }
    }
    //endregion

    //region RecyclerView ViewHolder
    fun bind(viewModel: TaskTimelineCommentItemViewModel) {
        this.item = viewModel
        val rowView = itemView
        // accept is skipped if itemView is not a TaskTimelineCommentItemView, though the delegate
        // always supplies one.
        if (rowView is TaskTimelineCommentItemView) {
            rowView.accept(viewModel)
        }
    }
    //endregion
}
