package unnamed

import androidx.recyclerview.widget.RecyclerView
import com.elmemex.taskmanagement.list.row.header.TaskListHeaderView

/** Holds one section header of the task list or a checklist. */
class TaskListHeaderViewHolder internal constructor(private val view: TaskListHeaderView) : RecyclerView.ViewHolder(view) {
    fun bind(header: TaskDueDateText) = view.accept(header)
}
