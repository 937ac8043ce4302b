/*
 * Holds one TaskDetailContentView for a RecyclerView row; bind feeds it the view model and then
 * attaches the shared observer.
 */
package com.elmemex.taskmanagement.detail.row.content

import androidx.recyclerview.widget.RecyclerView
import com.elmemex.R
import unnamed.TaskDetailContentViewModel

class TaskDetailContentViewHolder(view: TaskDetailContentView, private val observer: TaskDetailContentView.TaskDetailContentObserver): RecyclerView.ViewHolder(view) {

    init {
        // Stores false under the include_item_decoration tag key for this row.
        itemView.setTag(R.id.include_item_decoration, false)
    }

    fun bind(viewModel: TaskDetailContentViewModel) {
        (itemView as? TaskDetailContentView)?.apply {
            accept(viewModel)
            this.observer = this@TaskDetailContentViewHolder.observer
        }
    }
}
