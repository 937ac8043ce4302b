package unnamed

import androidx.recyclerview.widget.RecyclerView
import com.elmemex.quicklinks.list.row.link.QuickLinkItemView

/**
 * A link of the quick links list; a tap tells [observer] which link was tapped.
 */
class QuickLinkViewHolder(
    private val view: QuickLinkItemView,
    private val observer: QuickLinkRowDelegate.OnQuickLinkClickListener
) : RecyclerView.ViewHolder(view) {

    private var viewModel: QuickLinkItemViewModel? = null

    init {
        view.setOnClickListener { viewModel?.let(observer::onQuickLinkClick) }
    }

    fun bind(viewModel: QuickLinkItemViewModel) {
        this.viewModel = viewModel
        view.accept(viewModel)
    }
}
