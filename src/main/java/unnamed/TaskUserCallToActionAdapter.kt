/*
 * Adapts TaskUserCtaItem rows into TaskUserCallToActionViewHolder views, with a default view type
 * fixed by the constructor.
 */
package unnamed

import android.view.ViewGroup
import com.elmemex.taskmanagement.users.row.calltoaction.TaskUserCallToActionItemView

/**
 * Row adapter for [TaskUserCallToActionItemView] row views.
 */
class TaskUserCallToActionAdapter(
    viewType: Int = 4287347
) : BaseRowAdapter<TaskUserCtaItem, TaskUserCallToActionViewHolder>(
    viewType = viewType
) {

    /**
     * Each holder gets a new call-to-action item view with no listener attached.
     */
    override fun onCreateViewHolder(parent: ViewGroup) = TaskUserCallToActionViewHolder(
        view = TaskUserCallToActionItemView(context = parent.context)
    )

    override fun bind(viewHolder: TaskUserCallToActionViewHolder, rowItem: TaskUserCtaItem) {
        viewHolder.bind(
            viewModel = rowItem
        )
    }
}
