package unnamed

import androidx.recyclerview.widget.RecyclerView
import com.elmemex.taskmanagement.detail.row.teamcompletion.TaskTeamCompletionSummaryView

/** Holds the task detail's completion summary row; a tap on it asks for the completion list. */
class TeamCompletionViewHolder(private val view: TaskTeamCompletionSummaryView, observer: TeamCompletionSummaryDelegate.Observer) :
    RecyclerView.ViewHolder(view) {

    init {
        view.setOnClickListener { observer.onSummaryClicked() }
    }

    fun bind(item: TitledItem2) = view.accept(item)
}
