/*
 * Binds a DividerItem's thickness to its VerticalDividerItemView; the cast in bind holds because
 * the constructor accepts only that view.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView
import com.elmemex.common.recyclerview.divider.VerticalDividerItemView

class DividerViewHolder(itemView: VerticalDividerItemView) : RecyclerView.ViewHolder(itemView) {

    fun bind(item: DividerItem) {
        (itemView as VerticalDividerItemView).setThickness(item.thickness)
    }
}
