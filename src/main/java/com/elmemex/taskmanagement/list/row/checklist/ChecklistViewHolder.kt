/*
 * Holds one ChecklistItemView and remembers the model last bound to it, so the single click
 * listener set up in init reports whichever checklist the recycled view currently shows.
 */
package com.elmemex.taskmanagement.list.row.checklist

import androidx.recyclerview.widget.RecyclerView
import unnamed.ChecklistItemViewModel

class ChecklistViewHolder(
    view: ChecklistItemView,
    observer: ChecklistAdapter.ChecklistRowObserver
) : RecyclerView.ViewHolder(view) {
    // ********************************************************************************
    // region Private Params
    // ********************************************************************************
    private var rowItem: ChecklistItemViewModel? = null
    // endregion


    // ********************************************************************************
    // region Setup
    // ********************************************************************************
    init {
        view.setOnClickListener {
            // Before the first bind rowItem is null and the click is ignored.
            rowItem?.let { viewModel ->
                observer.onItemClick(viewModel)
            }
        }
    }
    // endregion


    // ********************************************************************************
    // region Interface Methods
    // ********************************************************************************
    fun bind(viewModel: ChecklistItemViewModel) {
        rowItem = viewModel
        // Only a ChecklistItemView receives the model; any other itemView is left untouched,
        // though rowItem is still updated.
        when (val view = itemView) {
            is ChecklistItemView -> view.accept(viewModel)
        }
    }
    // endregion
}
