/*
 * Registers under view type 284 unless another is given. Each holder wraps a new
 * LifetimePointsItemView, and binding hands each LifetimePointsItem straight to that view's
 * bindViewable. The holder keeps the view typed so that binding needs no cast.
 */
package unnamed

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elmemex.pin.lifetimepoints.received.row.points.LifetimePointsItemView

/** Shows the lifetime points header of the achievements tab ([LifetimePointsItem], view type 284). */
class HeaderRowAdapter(viewType: Int = 284) : BaseRowAdapter<LifetimePointsItem, HeaderRowAdapter.PointsHolder>(viewType) {

    class PointsHolder(val pointsView: LifetimePointsItemView) : RecyclerView.ViewHolder(pointsView)

    override fun onCreateViewHolder(parent: ViewGroup) = PointsHolder(LifetimePointsItemView(parent.context))

    override fun onBindViewHolder(viewHolder: PointsHolder, rowItem: LifetimePointsItem) = viewHolder.pointsView.bindViewable(rowItem)
}
