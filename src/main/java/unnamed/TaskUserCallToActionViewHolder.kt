/*
 * Keeps the last bound call-to-action item in viewModel and passes it to the row view; the safe
 * cast skips that step if itemView is some other view type.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView

import com.elmemex.taskmanagement.users.row.calltoaction.TaskUserCallToActionItemView

/**
 * TaskUser call to action row view holder.
 */
class TaskUserCallToActionViewHolder(view: TaskUserCallToActionItemView) : RecyclerView.ViewHolder(view) {

    // Properties

    var viewModel: TaskUserCtaItem? = null

    // Helpers

    fun bind(viewModel: TaskUserCtaItem) {
        this.viewModel = viewModel
        (itemView as? TaskUserCallToActionItemView)?.accept(viewModel)
    }
}
