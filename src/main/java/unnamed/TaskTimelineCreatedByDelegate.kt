/*
 * Creates a TaskTimelineCreatedByItemView for each new holder and binds a row by passing its view
 * model to the view's accept. The default view type 104858061 is the one
 * TaskTimelineCreatedByCompanyItem returns, so company-created entries are routed here.
 */
package unnamed

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elmemex.taskmanagement.timeline.row.created.TaskTimelineCreatedByItemView

/** Shows the timeline's "created by" rows (by a user or by the company). */
class TaskTimelineCreatedByDelegate(viewType: Int = 104858061) :
    BaseRowAdapter<TaskTimelineCreatedByViewModel, TaskTimelineCreatedByDelegate.ViewHolder>(viewType) {

    /**
     * Holds the view with its own type, so binding needs no cast.
     */
    class ViewHolder(val view: TaskTimelineCreatedByItemView) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup) = ViewHolder(TaskTimelineCreatedByItemView(parent.context))

    override fun onBindViewHolder(viewHolder: ViewHolder, rowItem: TaskTimelineCreatedByViewModel) = viewHolder.view.accept(rowItem)
}
