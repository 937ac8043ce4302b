/*
 * An adapter that builds one scoreboard selection row view per holder and binds each row item to
 * its holder. Every holder gets the same observer, so updates from any row reach one listener.
 */
package unnamed

import android.view.ViewGroup
import com.elmemex.scoreboard.selection.row.ScoreboardSelectionItemView

/**
 * initialCapacity defaults to 10 and is passed to the base adapter.
 */
class ScoreboardSelectionAdapter(
    initialCapacity: Int = 10,
    private val observer: UpdateListener2<ScoreboardUiModel>,
) : BaseRowAdapter<ScoreboardSelectionRowItem, ScoreboardSelectionViewHolder>(initialCapacity) {

    /** The scoreboard picker's spelling: rows of the default view type, reported to [listener]. */
    constructor(listener: UpdateListener2<ScoreboardUiModel>) : this(observer = listener)

    override fun onBindViewHolder(viewHolder: ScoreboardSelectionViewHolder, rowItem: ScoreboardSelectionRowItem) {
        viewHolder.bind(rowItem)
    }

    override fun onCreateViewHolder(parent: ViewGroup): ScoreboardSelectionViewHolder {
        return ScoreboardSelectionViewHolder(
            itemView = ScoreboardSelectionItemView(parent.context),
            listener = observer
        )
    }
}
