/*
 * Supplies checklist footer rows to a row-based list: each holder wraps a new ChecklistFooterView
 * built from the parent's context, and binding passes the whole item to the holder.
 */
package unnamed

import android.view.ViewGroup
import com.elmemex.taskmanagement.checklist.row.ChecklistFooterView

class ChecklistFooterAdapter(viewType: Int = 64276983) :
    BaseRowAdapter<ChecklistFooterItem, ChecklistFooterViewHolder>(viewType) {
    override fun onCreateViewHolder(parent: ViewGroup): ChecklistFooterViewHolder =
        ChecklistFooterViewHolder(
            ChecklistFooterView(parent.context)
        )

    override fun onBindViewHolder(viewHolder: ChecklistFooterViewHolder, rowItem: ChecklistFooterItem) {
        viewHolder.bind(rowItem)
    }
}
