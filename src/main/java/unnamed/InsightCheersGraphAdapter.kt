/*
 * Plugs the cheers graph row into BaseRowAdapter under a view type that defaults to 20210804: each
 * holder wraps a new InsightCheersGraphView built in the parent's context, and binding passes the
 * row item to the holder.
 */
package unnamed

import android.view.ViewGroup

import com.elmemex.insight.cheers.listrow.graph.InsightCheersGraphView

/**
 * Adapter for the [InsightCheersGraphRowItem] row items.
 */
class InsightCheersGraphAdapter(
    viewType: Int = 20210804
) : BaseRowAdapter<InsightCheersGraphRowItem, InsightCheersGraphViewHolder>(viewType) {

    // Helpers

    override fun createViewHolder(parent: ViewGroup): InsightCheersGraphViewHolder {
        val context = parent.context
        val view = InsightCheersGraphView(context)
        return InsightCheersGraphViewHolder(view)
    }

    override fun bindViewHolder(viewHolder: InsightCheersGraphViewHolder, rowItem: InsightCheersGraphRowItem) {
        viewHolder.bind(rowItem)
    }
}
