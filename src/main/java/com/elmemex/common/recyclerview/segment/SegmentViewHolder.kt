/*
 * Sets the observer on its SegmentView once at creation, so each bind only refreshes labels and
 * highlight.
 */
package com.elmemex.common.recyclerview.segment

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SegmentViewHolder(
    itemView: SegmentView,
    observer: SegmentView.SegmentObserver
) : RecyclerView.ViewHolder(itemView) {

    init {
        itemView.observer = observer
    }

    fun bind(viewModel: SegmentViewModel) {
        val itemView: View = itemView
        if (itemView is SegmentView) {
            itemView.accept(viewModel)
        }
    }
}
