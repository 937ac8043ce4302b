package unnamed

import androidx.recyclerview.widget.RecyclerView
import com.elmemex.more.option.quicklinks.QuickLinksOptionView

/**
 * A quick link row of the More screen; a tap tells [observer] which link was tapped.
 */
class QuickLinksOptionViewHolder(
    private val view: QuickLinksOptionView,
    private val observer: QuickLinksAdapter.QuickLinkClickListener
) : RecyclerView.ViewHolder(view) {

    private var viewModel: QuickLinksOptionViewModel? = null

    init {
        view.setOnClickListener { viewModel?.let(observer::onQuickLinkClick) }
    }

    fun bind(viewModel: QuickLinksOptionViewModel) {
        this.viewModel = viewModel
        view.accept(viewModel)
    }
}

