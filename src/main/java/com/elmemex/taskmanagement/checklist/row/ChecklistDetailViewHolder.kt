/*
 * Holds one ChecklistDetailContentView, and on each bind pushes the view model into it and then
 * attaches the adapter's observer.
 */
package com.elmemex.taskmanagement.checklist.row

import androidx.recyclerview.widget.RecyclerView
import unnamed.ChecklistDetailContentViewModel

class ChecklistDetailViewHolder(
    view: ChecklistDetailContentView,
    private val observer: ChecklistDetailContentView.Observer
): RecyclerView.ViewHolder(view) {

    // Public
    fun bind(viewModel: ChecklistDetailContentViewModel) {
        val contentView = itemView
        // The type check means a holder whose itemView is any other view binds nothing.
        if (contentView is ChecklistDetailContentView) {
            contentView.accept(viewModel)
            contentView.observer = observer
        }
    }

}
