package unnamed

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elmemex.taskmanagement.users.row.assigntoall.TaskUserAssignToAllItemView

/** The assignee picker's "assign to all" row: a tap leaves the task unassigned (for everyone or anyone). */
class UnassignedSelectionAdapter(private val observer: Observer, viewType: Int = 376598423) :
    BaseRowAdapter<TaskAssignToAllItem, UnassignedSelectionAdapter.ViewHolder>(viewType) {

    /** Told of a tap on the row. */
    interface Observer {
        fun onUnassigned()
    }

    class ViewHolder(val view: TaskUserAssignToAllItemView) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup) = ViewHolder(TaskUserAssignToAllItemView(parent.context))

    override fun onBindViewHolder(viewHolder: ViewHolder, rowItem: TaskAssignToAllItem) {
        viewHolder.view.accept(rowItem)
        viewHolder.view.setOnClickListener { observer.onUnassigned() }
    }
}
