/*
 * Wraps a compact buzz row view in a RecyclerView holder. bind stores the viewable and pushes it
 * into the view, and the click listener set once in init reads that stored viewable, so a click
 * reports whichever item the holder was last bound to.
 */
package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.elmemex.buzz.list.row.compact.BuzzCompactItemView

/**
 * Encapsulates a [BuzzCompactItemView] for the buzz list.
 */
class BuzzCompactViewHolder(view: BuzzCompactItemView, listener: BuzzListener?) : RecyclerView.ViewHolder(view) {

    var viewable: BuzzViewable? = null

    init {
        itemView.setOnClickListener {
            onRowClicked(this, listener, it)
        }
    }

    fun bind(viewable: BuzzViewable) {
        this.viewable = viewable

        (itemView as? BuzzCompactItemView)?.bindItem(viewable)
    }

    internal companion object {
        private fun onRowClicked(holder: BuzzCompactViewHolder, listener: BuzzListener?, view: View) {
            // Before the first bind, viewable is null and a click does nothing; a null listener
            // also drops the click.
            holder.viewable?.let {
                listener?.onBuzzClicked(it)
            }
        }
    }
}
