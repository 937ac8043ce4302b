/*
 * Plugs the checklist content row into the row adapter for its view type. It builds one
 * ChecklistDetailContentView per view holder and binds each ChecklistDetailContentViewModel to it.
 * The one observer is handed to every holder, so URL clicks from any bound row reach the same
 * listener.
 */
package com.elmemex.taskmanagement.checklist.row

import android.view.ViewGroup
import unnamed.BaseRowAdapter
import unnamed.ChecklistDetailContentViewModel

class ChecklistDetailAdapter(
    viewType: Int = 743576,
    private val observer: ChecklistDetailContentView.Observer
) : BaseRowAdapter<ChecklistDetailContentViewModel, ChecklistDetailViewHolder>(viewType) {
    constructor(observer: ChecklistDetailContentView.Observer) : this(743576, observer)


    // BaseRowAdapter
    override fun onBindViewHolder(viewHolder: ChecklistDetailViewHolder, rowItem: ChecklistDetailContentViewModel) {
        viewHolder.bind(rowItem)
    }

    override fun onCreateViewHolder(parent: ViewGroup): ChecklistDetailViewHolder {
        // The view is built in code from the parent's context, and its init block inflates and
        // binds its own children.
        val view = ChecklistDetailContentView(parent.context)
        return ChecklistDetailViewHolder(view, observer)
    }

}
