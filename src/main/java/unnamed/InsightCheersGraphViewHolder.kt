/*
 * Holds an InsightCheersGraphView and passes each bound view model to it. If itemView is not that
 * view, bind does nothing.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView

import com.elmemex.insight.cheers.listrow.graph.InsightCheersGraphView

class InsightCheersGraphViewHolder(graphView: InsightCheersGraphView) :
    RecyclerView.ViewHolder(graphView) {

    /**
     * Binding
     */
    fun bind(viewModel: InsightCheersGraphViewModel) {
        (itemView as? InsightCheersGraphView)?.accept(viewModel)
    }
}
