package unnamed

import androidx.recyclerview.widget.RecyclerView

import com.elmemex.insight.cheers.listrow.header.InsightCheersHeaderView

/**
 * The view holder for an Insight cheers header.
 */
class InsightCheersHeaderViewHolder(view: InsightCheersHeaderView) : RecyclerView.ViewHolder(view) {
    /**
     * Uses as?, so binding does nothing if itemView is not an InsightCheersHeaderView.
     */
    fun bind(viewModel: InsightCheersHeaderViewModel) {
        (itemView as? InsightCheersHeaderView)?.accept(viewModel)
    }
}
