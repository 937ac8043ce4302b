/*
 * Row delegate that turns ChecklistItemViewModel entries into checklist cards. createViewHolder
 * builds a fresh ChecklistItemView and hands it the observer, and bind forwards the model to the
 * holder, which keeps it for its click listener.
 */
package com.elmemex.taskmanagement.list.row.checklist

import android.view.ViewGroup
import unnamed.BaseRowAdapter
import unnamed.ChecklistItemViewModel

class ChecklistAdapter(
    id: Int = 7348223,
    private val observer: ChecklistRowObserver
): BaseRowAdapter<ChecklistItemViewModel, ChecklistViewHolder>(id) {
    // ********************************************************************************
    // region Interface Methods
    // ********************************************************************************
    override fun createViewHolder(parent: ViewGroup): ChecklistViewHolder {
        // Every holder shares the adapter's single observer, so a click on any card reports to the
        // same object.
        return ChecklistViewHolder(ChecklistItemView(parent.context), observer)
    }

    override fun bind(viewHolder: ChecklistViewHolder, rowItem: ChecklistItemViewModel) {
        viewHolder.bind(rowItem)
    }
    // endregion


    // ********************************************************************************
    // region RowObserver
    // ********************************************************************************
    interface ChecklistRowObserver {
        fun onItemClick(viewModel: ChecklistItemViewModel)
    }
    // endregion
}
