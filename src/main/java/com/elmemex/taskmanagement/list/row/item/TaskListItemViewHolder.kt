/*
 * Connects one TaskListItemView to the adapter's RowObserver. init installs an ItemObserver on the
 * view that turns its argument-free tap callbacks into RowObserver calls carrying the currently
 * bound model. bind stores that model before rendering it.
 */
package com.elmemex.taskmanagement.list.row.item

import androidx.recyclerview.widget.RecyclerView
import unnamed.TaskListItemViewModel

internal class TaskListItemViewHolder(
    view: TaskListItemView,
    val viewHolderObserver: TaskListItemAdapter.RowObserver,
) : RecyclerView.ViewHolder(view) {

    /**
     * Null until the first bind, so taps made before then are ignored.
     */
    private var viewModel: TaskListItemViewModel? = null

    init {
        view.observer = object : TaskListItemView.ItemObserver {
            override fun onToggleClicked() {
                viewModel?.let { viewHolderObserver.onToggleCompletion(it) }
            }

            override fun onRowClicked() {
                viewModel?.let { viewHolderObserver.onOpen(it) }
            }
        }
    }

    fun bind(viewModel: TaskListItemViewModel) {
        // The model is stored before rendering, so after the holder is recycled its taps report
        // the newly bound row.
        this.viewModel = viewModel
        (itemView as? TaskListItemView)?.accept(viewModel)
    }
}
