package unnamed

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elmemex.taskmanagement.users.row.user.TaskUserSelectionItemView

/** The user rows of the assignee picker: a tap selects or deselects the row's user. */
class TaskUserSelectionAdapter(private val observer: TaskUserSelectionObserver, viewType: Int = 7832645) :
    BaseRowAdapter<TaskUserSelectionItem, TaskUserSelectionAdapter.ViewHolder>(viewType) {

    /** Told of a tap on a user's row. */
    interface TaskUserSelectionObserver {
        fun onUserSelected(user: TaskUserSelectionItem)
    }

    class ViewHolder(val view: TaskUserSelectionItemView) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup) = ViewHolder(TaskUserSelectionItemView(parent.context))

    override fun onBindViewHolder(viewHolder: ViewHolder, rowItem: TaskUserSelectionItem) {
        viewHolder.view.accept(rowItem)
        viewHolder.view.setOnClickListener { observer.onUserSelected(rowItem) }
    }
}
