/*
 * Makes the quick links list's header row: each holder wraps a new QuickLinksInfoItemView, and
 * binding passes the row to that view's accept; no listener is set, so the row takes no taps.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView
import android.view.ViewGroup
import com.elmemex.quicklinks.list.row.info.QuickLinksInfoItemView

/**
 * Shows the header of the quick links list ([QuickLinksInfoItemViewModel]).
 */
class QuickLinksInfoRowDelegate : BaseRowAdapter<QuickLinksInfoItemViewModel, QuickLinksInfoRowDelegate.ViewHolder>(79823947) {

    class ViewHolder(val view: QuickLinksInfoItemView) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup) = ViewHolder(QuickLinksInfoItemView(parent.context))

    override fun onBindViewHolder(viewHolder: ViewHolder, rowItem: QuickLinksInfoItemViewModel) = viewHolder.view.accept(rowItem)
}
