/*
 * Creates a TaskUserHeaderItemView for each new holder and binds a header row through the holder's
 * bind. The default view type 564328957 is the type these rows are routed by.
 */
package unnamed

import android.view.ViewGroup
import com.elmemex.taskmanagement.users.row.header.TaskUserHeaderItemView

/** The assignee picker's initial-letter headers. */
class TaskUserHeaderAdapter(viewType: Int = 564328957) : BaseRowAdapter<TaskUserHeaderItemViewModel, TaskUserHeaderViewHolder>(viewType) {

    override fun onCreateViewHolder(parent: ViewGroup) = TaskUserHeaderViewHolder(TaskUserHeaderItemView(parent.context))

    override fun onBindViewHolder(viewHolder: TaskUserHeaderViewHolder, rowItem: TaskUserHeaderItemViewModel) = viewHolder.bind(rowItem)
}
