/*
 * Builds compact buzz rows for BaseRowAdapter, passing it maxCount (default 200). Each new holder
 * wraps a fresh BuzzCompactItemView and shares the one listener, and binding hands the row item to
 * the holder.
 */
package unnamed

import android.view.ViewGroup
import com.elmemex.buzz.list.row.compact.BuzzCompactItemView

/**
 * Buzz compact item adapter.
 */
class BuzzCompactItemAdapter(
    maxCount: Int = 200,
    private val listener: BuzzListener
) : BaseRowAdapter<BuzzViewable, BuzzCompactViewHolder>(maxCount) {
    override fun createViewHolder(parent: ViewGroup): BuzzCompactViewHolder {
        val itemView = BuzzCompactItemView(parent.context)
        return BuzzCompactViewHolder(itemView, listener)
    }

    override fun bind(viewHolder: BuzzCompactViewHolder, rowItem: BuzzViewable) {
        viewHolder.bind(rowItem)
    }
}
