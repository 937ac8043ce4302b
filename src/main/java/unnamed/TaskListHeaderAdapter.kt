/*
 * Row adapter for due-date header rows. Each row gets a new TaskListHeaderView wrapped in a
 * TaskListHeaderViewHolder, which binds the TaskDueDateText; capacity defaults to 1000.
 */
package unnamed

import android.view.ViewGroup

import com.elmemex.taskmanagement.list.row.header.TaskListHeaderView

class TaskListHeaderAdapter(capacity: Int = 1000) : BaseRowAdapter<TaskDueDateText, TaskListHeaderViewHolder>(capacity) {

    override fun onBindViewHolder(holder: TaskListHeaderViewHolder, rowItem: TaskDueDateText) {
        holder.bind(rowItem)
    }

    override fun onCreateViewHolder(parent: ViewGroup): TaskListHeaderViewHolder {
        val view = TaskListHeaderView(parent.context)
        return TaskListHeaderViewHolder(view)
    }
}
