/*
 * Builds each metric row in code as a vertical stack of a title, a value with a trend icon, and a
 * detail block. It binds a MetricRowItem into that stack. The holder keeps the bound item so that
 * the row's single click handler reports whichever row is currently shown. Binding sets every text
 * and the icon each time, and shows the detail block only for expanded items.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elmemex.team.statistics.metric.row.MetricRowItem

/**
 * Shows the rows of the team's metrics: the metric's title, the group's rate with its trend
 * (up, down or no change since the period before) and, expanded, the group's rate beside the
 * company's. A tap expands or collapses the row through the [listener].
 */
class MetricItemDelegate(viewType: Int, private val listener: Listener) :
    BaseRowAdapter<MetricRowItem, MetricItemDelegate.MetricHolder>(viewType) {

    interface Listener {
        fun onMetricToggled(item: MetricRowItem)
    }

    /**
     * The holder keeps direct references to the three text views, so binding never has to look
     * them up by id.
     */
    class MetricHolder(view: LinearLayout, val titleView: TextView, val valueView: TextView, val detailView: TextView) :
        RecyclerView.ViewHolder(view) {
        /**
         * Null until the first bind; a click before then reports nothing.
         */
        var item: MetricRowItem? = null
    }

    override fun onCreateViewHolder(parent: ViewGroup): MetricHolder {
        val context = parent.context
        // Every text view gets the same colour and differs only in size and weight.
        fun text(size: TextSize, bold: Boolean) = TextView(context).apply {
            applyFont(if (bold) FontStyles.boldStyle(size) else FontStyles.regularStyle(size))
            setTextColor(ThemeColors.primaryTextColor())
        }
        val titleView = text(TextSize.SP_17, bold = false)
        // The trend icon is drawn at the end of the value text, and this padding keeps it 8dp away
        // from the percentage.
        val valueView = text(TextSize.SP_21, bold = true).apply { compoundDrawablePadding = DensityUtils.dpToPx(8) }
        val detailView = text(TextSize.SP_15, bold = false)
        val row = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            val padding = DensityUtils.dpToPx(20)
            setPadding(padding, padding, padding, padding)
            setBackgroundColor(ThemeColors.backgroundColor)
            addView(titleView)
            addView(valueView)
            addView(detailView)
        }
        return MetricHolder(row, titleView, valueView, detailView).apply {
            // The handler is attached once, when the holder is created, and reads item only at
            // click time. Rebinding the holder to another row therefore reports the new row
            // without attaching a new handler.
            row.setOnClickListener { item?.let(listener::onMetricToggled) }
        }
    }

    override fun onBindViewHolder(viewHolder: MetricHolder, rowItem: MetricRowItem) {
        val metric = rowItem.metric
        viewHolder.item = rowItem
        viewHolder.titleView.text = metric.title
        viewHolder.valueView.text = "${metric.value}%"
        // Only the sign of change matters: 3 shows the up icon, -2 the down icon, and 0 the
        // no-change icon.
        val trend = when {
            metric.change > 0 -> IconDrawables.getStatsTrendUpIcon()
            metric.change < 0 -> IconDrawables.getStatsTrendDownIcon()
            else -> IconDrawables.getStatsTrendNoChangeIcon()
        }
        viewHolder.valueView.setCompoundDrawablesWithIntrinsicBounds(null, null, trend, null)
        // Two lines: the group's rate under its name, then the global average. A null groupName is
        // passed to the label as an empty string.
        viewHolder.detailView.text = listOf(
            "${LocalizedStrings.getStatsInfoLegendLocalLabel(rowItem.groupName.orEmpty())}: ${metric.value}%",
            "${LocalizedStrings.getStatsGlobalAverageLegendName()}: ${metric.globalValue}%"
        ).joinToString("\n")
        // GONE rather than INVISIBLE, so a collapsed row takes no space for the detail block.
        viewHolder.detailView.visibility = if (rowItem.isExpanded) View.VISIBLE else View.GONE
    }
}
