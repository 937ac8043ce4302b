/*
 * Adapts task group view models into list rows. onCreateViewHolder wraps a new TaskGroupItemView
 * together with the adapter's single Listener, and onBindViewHolder binds each row item to its
 * holder.
 */
package unnamed

import android.view.ViewGroup
import com.elmemex.taskmanagement.group.row.item.TaskGroupItemView

/**
 * Presents UI for the task groups list.
 */
class TaskGroupAdapter(viewType: Int = 40,
                       private val observer: Listener):
    BaseRowAdapter<TaskGroupItemViewModel, TaskGroupViewHolder>(viewType) {

    /**
     * Lets callers omit the view type, which fixes it at 40, the same value as the primary
     * constructor's default.
     */
    constructor(observer: Listener) : this(40, observer)

    interface Listener {
        fun onItemClicked(item: TaskGroupItemViewModel)
    }

    //region BaseRowAdapter

    override fun onBindViewHolder(viewHolder: TaskGroupViewHolder, rowItem: TaskGroupItemViewModel) {
        viewHolder.apply {
            bind(rowItem)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup): TaskGroupViewHolder {
        val taskItemView = TaskGroupItemView(parent.context)
        return TaskGroupViewHolder(taskItemView, this.observer)
    }

    //endregion
}
