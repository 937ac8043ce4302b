/*
 * Holds one scoreboard selection row and reports clicks on it to an optional listener.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView
import com.elmemex.scoreboard.selection.row.ScoreboardSelectionItemView

class ScoreboardSelectionViewHolder(
        itemView: ScoreboardSelectionItemView,
        listener: UpdateListener2<ScoreboardSelectionViewable>?
): RecyclerView.ViewHolder(itemView) {

    var viewable: ScoreboardSelectionViewable? = null

    init {
        // The listener reads viewable at click time, so a recycled holder reports the item last
        // bound. Clicks before any bind, or with no listener, do nothing.
        itemView.setOnClickListener {
            val viewable = this.viewable
            if (null != viewable && null != listener) {
                listener.onUpdate(viewable)
            }
        }
    }

    fun bind(viewable: ScoreboardSelectionViewable) {
        this.viewable = viewable
        val terView = itemView
        if(terView is ScoreboardSelectionItemView) {
            terView.bindViewable(viewable)
        }
    }

}
