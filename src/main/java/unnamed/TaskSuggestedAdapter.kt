/*
 * Feeds TaskSuggestionItem rows into BaseRowAdapter, creating a TaskSuggestedItemView holder for
 * each row and binding each item to it.
 */
package unnamed

import android.view.ViewGroup
import com.elmemex.taskmanagement.suggested.row.TaskSuggestedItemView

class TaskSuggestedAdapter(
    i: Int = 12,
    private val observer: RowClickListener
) : BaseRowAdapter<TaskSuggestionItem, TaskSuggestedViewHolder>(i) {

    override fun bindViewHolder(viewHolder: TaskSuggestedViewHolder, rowItem: TaskSuggestionItem) {
        viewHolder.bind(rowItem)
    }

    override fun createViewHolder(parent: ViewGroup): TaskSuggestedViewHolder {
        // Every holder gets the same observer, so clicks from any row reach the one
        // RowClickListener.
        return TaskSuggestedViewHolder(
            TaskSuggestedItemView(parent.context),
            observer
        )
    }

    interface RowClickListener {
        fun onSuggestionClicked(item: TaskSuggestionItem)
    }
}
