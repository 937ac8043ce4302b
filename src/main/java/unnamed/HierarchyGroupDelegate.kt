/*
 * The click listener is set once, when a holder is created, and each bind stores the row in the
 * holder. A tap on a recycled holder therefore reports the row it shows now, not the row it was
 * made for.
 */
package unnamed

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elmemex.team.hierachy.row.HierarchyGroupItemView

/** Shows [HierarchyGroupItem]s in [HierarchyGroupItemView]s; a tap on one tells the [listener]. */
class HierarchyGroupDelegate(viewType: Int, private val listener: Listener) :
    BaseRowAdapter<HierarchyGroupItem, HierarchyGroupDelegate.GroupHolder>(viewType) {

    interface Listener {
        fun onGroupSelected(hierarchyGroupItem: HierarchyGroupItem)
    }

    class GroupHolder(val groupView: HierarchyGroupItemView) : RecyclerView.ViewHolder(groupView) {
        /**
         * Stays null until the first bind, so a tap before then reports nothing.
         */
        var item: HierarchyGroupItem? = null
    }

    override fun onCreateViewHolder(parent: ViewGroup): GroupHolder =
        GroupHolder(HierarchyGroupItemView(parent.context)).apply {
            groupView.setOnClickListener { item?.let(listener::onGroupSelected) }
        }

    override fun onBindViewHolder(viewHolder: GroupHolder, rowItem: HierarchyGroupItem) {
        viewHolder.item = rowItem
        // The view is bound to the row's group, not the row itself.
        viewHolder.groupView.bindGroup(rowItem.group)
    }
}
