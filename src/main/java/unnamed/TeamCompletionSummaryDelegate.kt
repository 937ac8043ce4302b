/*
 * Creates a TaskTeamCompletionSummaryView for each row and wraps it in a TeamCompletionViewHolder
 * that holds the delegate's observer. Each TitledItem2 is then handed to that holder to bind.
 */
package unnamed

import android.view.ViewGroup
import com.elmemex.taskmanagement.detail.row.teamcompletion.TaskTeamCompletionSummaryView

/**
 * Adapter delegate for displaying team completion summaries using TitledItem2 data.
 */
class TeamCompletionSummaryDelegate(
    viewType: Int = 100037581,
    private val observer: Observer
) : BaseRowAdapter<TitledItem2, TeamCompletionViewHolder>(viewType) {

    override fun bind(viewHolder: TeamCompletionViewHolder, rowItem: TitledItem2) {
        viewHolder.bind(rowItem)
    }

    override fun createViewHolder(parent: ViewGroup): TeamCompletionViewHolder {
        val view = TaskTeamCompletionSummaryView(parent.context)
        // Every holder receives the same observer instance.
        return TeamCompletionViewHolder(view, observer)
    }

    /**
     * The callback takes no arguments, so the receiver cannot tell which row triggered it.
     */
    interface Observer {
        fun onSummaryClicked()
    }
}
