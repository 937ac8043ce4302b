package unnamed

import androidx.recyclerview.widget.RecyclerView
import com.elmemex.taskmanagement.group.row.item.TaskGroupItemView

/** Holds one task group row; a tap on it reports the group bound last. */
class TaskGroupViewHolder(itemView: TaskGroupItemView, listener: TaskGroupAdapter.Listener) : RecyclerView.ViewHolder(itemView) {

    private var viewModel: TaskGroupItemViewModel? = null

    init {
        itemView.setOnClickListener { viewModel?.let(listener::onItemClicked) }
    }

    fun bind(viewModel: TaskGroupItemViewModel) {
        this.viewModel = viewModel
        (itemView as TaskGroupItemView).accept(viewModel)
    }
}
