package unnamed

import androidx.recyclerview.widget.RecyclerView
import com.elmemex.taskmanagement.checklist.row.ChecklistFooterView

/** Holds the footer of a checklist section: how many of its tasks are others'. */
class ChecklistFooterViewHolder(private val view: ChecklistFooterView) : RecyclerView.ViewHolder(view) {
    fun bind(item: ChecklistFooterItem) = view.accept(item)
}
