package unnamed

import android.view.ViewGroup
import com.elmemex.quicklinks.list.row.link.QuickLinkItemView

/**
 * Row adapter for handling quick link rows.
 */
class QuickLinkRowDelegate(
        // row type id
        id: Int = 482347598,
        private val observer: OnQuickLinkClickListener,
) : BaseRowAdapter<QuickLinkItemViewModel, QuickLinkViewHolder>(id) {

    interface OnQuickLinkClickListener {
        fun onQuickLinkClick(item: QuickLinkItemViewModel)
    }

    override fun bindViewHolder(
            viewHolder: QuickLinkViewHolder,
            rowItem: QuickLinkItemViewModel
    ) {
        viewHolder.bind(rowItem)
    }

    /**
     * A new QuickLinkItemView is built per holder, and every holder reports clicks to the same
     * observer.
     */
    override fun createViewHolder(parent: ViewGroup): QuickLinkViewHolder {
        return QuickLinkViewHolder(
                QuickLinkItemView(parent.context),
                observer
        )
    }
}

/** The quick links list's form: the delegate's observer by the name of its link observer. */
fun QuickLinkRowDelegate(linkObserver: QuickLinkRowDelegate.OnQuickLinkClickListener) = QuickLinkRowDelegate(observer = linkObserver)
