/*
 * Row adapter for divider rows that wraps a new vertical divider view in each holder it creates,
 * then passes every row item to that holder to bind.
 */
package unnamed

import android.view.ViewGroup

import com.elmemex.common.recyclerview.divider.VerticalDividerItemView

class DividerItemDelegate(id: Int = 462789492) : BaseRowAdapter<DividerRowItem, DividerViewHolder>(id) {
    override fun createViewHolder(parent: ViewGroup): DividerViewHolder {
        return DividerViewHolder(VerticalDividerItemView(parent.context))
    }

    override fun bind(viewHolder: DividerViewHolder, rowItem: DividerRowItem) {
        viewHolder.bind(rowItem)
    }
}
