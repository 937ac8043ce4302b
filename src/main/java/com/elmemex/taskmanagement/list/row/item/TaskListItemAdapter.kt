/*
 * Adapts TaskListItemViewModel rows for a list. Every holder it creates wraps a new
 * TaskListItemView and shares this adapter's single RowObserver, and binding passes the row model
 * on to the holder.
 */
package com.elmemex.taskmanagement.list.row.item

import android.view.ViewGroup
import unnamed.BaseRowAdapter
import unnamed.TaskListItemViewModel

internal class TaskListItemAdapter(
    capacity: Int = 200,
    private val observer: RowObserver,
) : BaseRowAdapter<TaskListItemViewModel, TaskListItemViewHolder>(capacity) {
    /**
     * For callers that pass only the observer, using the same capacity of 200 as the primary
     * constructor's default.
     */
    constructor(observer: RowObserver) : this(200, observer)


    /**
     * Callbacks receive the model bound to the tapped row at the moment of the tap.
     */
    interface RowObserver {
        fun onToggleCompletion(item: TaskListItemViewModel)
        fun onOpen(item: TaskListItemViewModel)
    }

    override fun createViewHolder(parent: ViewGroup): TaskListItemViewHolder {
        return TaskListItemViewHolder(
            view = TaskListItemView(parent.context),
            viewHolderObserver = observer
        )
    }

    override fun bindViewHolder(viewHolder: TaskListItemViewHolder, rowItem: TaskListItemViewModel) {
        viewHolder.bind(rowItem)
    }
}
