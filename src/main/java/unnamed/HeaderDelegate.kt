/*
 * Registers under view type 20210801 unless the caller gives another. Each holder gets a new
 * InsightCheersHeaderView made with the parent's context.
 */
package unnamed

import android.view.ViewGroup
import com.elmemex.insight.cheers.listrow.header.InsightCheersHeaderView

/** Shows the titles of a cheers insight's sections ([InsightCheersHeaderViewModel]). */
class HeaderDelegate(viewType: Int = 20210801) :
    BaseRowAdapter<InsightCheersHeaderViewModel, InsightCheersHeaderViewHolder>(viewType) {

    override fun onCreateViewHolder(parent: ViewGroup) = InsightCheersHeaderViewHolder(InsightCheersHeaderView(parent.context))

    /**
     * Binding passes the whole row item to the holder's bind, and nothing is read from it here.
     */
    override fun onBindViewHolder(viewHolder: InsightCheersHeaderViewHolder, rowItem: InsightCheersHeaderViewModel) =
        viewHolder.bind(rowItem)
}
