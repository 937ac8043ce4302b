/*
 * Holds one more-option row, binds a BaseListItem to its MoreOptionView, and reports a click on
 * the row to the observer with the item that was last bound.
 */
package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.elmemex.more.option.MoreOptionView

class MoreOptionViewHolder(itemView: MoreOptionView, private val observer: MoreOptionAdapter.OnOptionClickListener) : RecyclerView.ViewHolder(itemView) {

    private var viewModel: BaseListItem? = null

    init {
        itemView.setOnClickListener(::onItemClicked)
    }

    fun bind(viewModel: BaseListItem) {
        this.viewModel = viewModel
        (itemView as? MoreOptionView)?.bind(viewModel)
    }

    /**
     * Before the first bind, viewModel is null and the click is ignored.
     */
    private fun onItemClicked(view: View) {
        viewModel?.let { observer.onOptionClick(it) }
    }
}
