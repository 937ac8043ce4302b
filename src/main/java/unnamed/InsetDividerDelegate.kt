/*
 * Builds and binds the inset divider row. Each holder wraps one InsetHorizontalDividerItemView
 * created in code, and binding hands the whole row item to that view's accept.
 */
package unnamed

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elmemex.common.recyclerview.divider.InsetHorizontalDividerItemView

/** Shows [InsetDividerItem]s: a line between rows, inset at its ends. */
class InsetDividerDelegate(viewType: Int = 5489373) :
    BaseRowAdapter<InsetDividerItem, InsetDividerDelegate.DividerHolder>(viewType) {

    class DividerHolder(val dividerView: InsetHorizontalDividerItemView) : RecyclerView.ViewHolder(dividerView)

    override fun onCreateViewHolder(parent: ViewGroup) = DividerHolder(InsetHorizontalDividerItemView(parent.context))

    /**
     * The delegate sets nothing on the view itself; the item alone drives it.
     */
    override fun onBindViewHolder(viewHolder: DividerHolder, rowItem: InsetDividerItem) = viewHolder.dividerView.accept(rowItem)
}
