/*
 * Adapter that creates a QuickLinksOptionView for each holder and binds each
 * QuickLinksOptionViewModel to it. Every holder gets the same observer, which receives clicks
 * through QuickLinkClickListener.
 */
package unnamed

import android.view.ViewGroup
import com.elmemex.more.option.quicklinks.QuickLinksOptionView

/**
 * The id defaults to 42375693 and is passed unchanged to BaseRowAdapter.
 */
class QuickLinksAdapter(id: Int = 42375693, private val observer: QuickLinkClickListener) : BaseRowAdapter<QuickLinksOptionViewModel, QuickLinksOptionViewHolder>(id) {

    /**
     * Implemented by the code that handles clicks on a quick link row.
     */
    interface QuickLinkClickListener {
        fun onQuickLinkClick(item: QuickLinksOptionViewModel)
    }

    override fun createViewHolder(parent: ViewGroup): QuickLinksOptionViewHolder {
        val context = parent.context

        val quickLinksOptionView = QuickLinksOptionView(context)

        return QuickLinksOptionViewHolder(quickLinksOptionView, observer)
    }

    override fun bindViewHolder(viewHolder: QuickLinksOptionViewHolder, rowItem: QuickLinksOptionViewModel) {
        viewHolder.bind(rowItem)
    }
}

/** The More screen's form: the adapter's observer by the name of its listener. */
fun QuickLinksAdapter(listener: QuickLinksAdapter.QuickLinkClickListener) = QuickLinksAdapter(observer = listener)
