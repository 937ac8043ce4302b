package unnamed

import androidx.recyclerview.widget.RecyclerView
import com.elmemex.taskmanagement.suggested.row.TaskSuggestedItemView

/** A suggested task's row: shows it, and tells [observer] of a tap on it. */
class TaskSuggestedViewHolder(private val view: TaskSuggestedItemView, private val observer: TaskSuggestedAdapter.RowClickListener) :
    RecyclerView.ViewHolder(view) {

    fun bind(item: TaskSuggestionItem) {
        view.accept(item)
        view.setOnClickListener { observer.onSuggestionClicked(item) }
    }
}
