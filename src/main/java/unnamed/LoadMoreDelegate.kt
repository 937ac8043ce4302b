/*
 * Builds the "load more" footer row of a paged list. onCreateViewHolder makes a full-width,
 * padded, link-coloured TextView whose tap calls the Listener, and onBindViewHolder only fills in
 * the row item's title. The click handler is set once, when the view is created, so a recycled
 * holder keeps calling the same listener.
 */
package unnamed

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * Shows the "load more" row ([LoadMoreViewModel]) at the end of a paged list: a tap asks the
 * [listener] for the next page.
 */
open class LoadMoreDelegate(viewType: Int, private val listener: Listener) :
    BaseRowAdapter<LoadMoreViewModel, LoadMoreDelegate.LoadMoreHolder>(viewType) {

    interface Listener {
        fun onLoadMore()
    }

    class LoadMoreHolder(val titleView: TextView) : RecyclerView.ViewHolder(titleView)

    override fun onCreateViewHolder(parent: ViewGroup): LoadMoreHolder {
        val titleView = TextView(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // The same 20dp, converted to pixels, pads all four sides.
            val padding = DensityUtils.dpToPx(20)
            setPadding(padding, padding, padding, padding)
            applyFont(FontStyles.semiboldStyle(TextSize.SP_15))
            setTextColor(ThemeColors.linkColor)
            // The tap passes no row data, so the listener alone decides which page comes next.
            setOnClickListener { listener.onLoadMore() }
        }
        return LoadMoreHolder(titleView)
    }

    override fun onBindViewHolder(viewHolder: LoadMoreHolder, rowItem: LoadMoreViewModel) {
        viewHolder.titleView.text = rowItem.title
    }
}
