/*
 * Plugs task detail content rows into BaseRowAdapter: each created holder wraps a new
 * TaskDetailContentView and shares the adapter's single observer, and binding just hands the row's
 * view model to that holder.
 */
package com.elmemex.taskmanagement.detail.row.content

import android.view.ViewGroup
import unnamed.BaseRowAdapter
import unnamed.TaskDetailContentViewModel

class TaskDetailContentAdapter( type: Int = 1,
                                private val observer: TaskDetailContentView.TaskDetailContentObserver
): BaseRowAdapter<TaskDetailContentViewModel, TaskDetailContentViewHolder>(type) {

    override fun onCreateViewHolder(parent: ViewGroup) =
        TaskDetailContentViewHolder(TaskDetailContentView(parent.context), observer)

    override fun onBindViewHolder(
        viewHolder: TaskDetailContentViewHolder,
        rowItem: TaskDetailContentViewModel
    ) {
        viewHolder.bind(rowItem)
    }
}
