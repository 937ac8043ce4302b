package unnamed

import android.view.ViewGroup
import com.elmemex.common.recyclerview.divider.HorizontalDividerItemView
import com.elmemex.profile.row.divider.DividerRow

/** Shows [DividerRow]s: a full-width strip of the row's thickness and colour. */
class InfoRowDelegate(viewType: Int) : BaseRowAdapter<DividerRow, HorizontalDividerAdapter.DividerHolder>(viewType) {

    override fun onCreateViewHolder(parent: ViewGroup) =
        HorizontalDividerAdapter.DividerHolder(HorizontalDividerItemView(parent.context))

    override fun onBindViewHolder(viewHolder: HorizontalDividerAdapter.DividerHolder, rowItem: DividerRow) {
        viewHolder.dividerView.setThickness(rowItem.thickness)
        viewHolder.dividerView.setColor(rowItem.color)
    }
}

/** My profile's and the public profile's names for it. */
typealias SpacingRowDelegate = InfoRowDelegate
typealias LargeSpacerRow = InfoRowDelegate
