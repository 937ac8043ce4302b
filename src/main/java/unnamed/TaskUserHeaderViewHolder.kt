/*
 * Holds a task user header row and, on each bind, passes the given view model to that header view.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView
import com.elmemex.taskmanagement.users.row.header.TaskUserHeaderItemView

class TaskUserHeaderViewHolder(view: TaskUserHeaderItemView) : RecyclerView.ViewHolder(view) {

    fun bind(viewModel: TaskUserHeaderItemViewModel) {
        (itemView as? TaskUserHeaderItemView)?.apply {
            accept(viewModel)
        }
    }
}
