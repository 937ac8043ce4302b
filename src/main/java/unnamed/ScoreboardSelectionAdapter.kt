package unnamed

import android.view.ViewGroup
import com.elmemex.scoreboard.selection.row.ScoreboardSelectionItemView

class ScoreboardSelectionAdapter(
    initialCapacity: Int = 10,
    private val observer: UpdateListener2<ScoreboardUiModel>,
) : BaseRowAdapter<ScoreboardSelectionRowItem, ScoreboardSelectionViewHolder>(initialCapacity) {

    override fun onBindViewHolder(viewHolder: ScoreboardSelectionViewHolder, rowItem: ScoreboardSelectionRowItem) {
        viewHolder.bind(rowItem)
    }

    /**
     * Every row gets the same observer, so all rows report to one listener.
     */
    override fun onCreateViewHolder(parent: ViewGroup): ScoreboardSelectionViewHolder {
        return ScoreboardSelectionViewHolder(
            rowView = ScoreboardSelectionItemView(parent.context),
            observer = observer
        )
    }
}
