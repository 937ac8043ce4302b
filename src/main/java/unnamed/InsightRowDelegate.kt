/*
 * Builds each insight row entirely in code and binds an InsightSummary to it. The holder keeps the
 * bound item, and the click listener, set once at creation, reads it at tap time, so a recycled
 * row always reports its current item. The row is horizontal: a weighted text column takes the
 * width the arrow leaves.
 */
package unnamed

import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * Shows the rows of the team's insights ([InsightSummary]): the insight's title and what it
 * says, with an arrow; a tap tells the [listener].
 */
class InsightRowDelegate(viewType: Int, private val listener: Listener) :
    BaseRowAdapter<InsightSummary, InsightRowDelegate.InsightHolder>(viewType) {

    interface Listener {
        fun onInsightClicked(item: InsightSummary)
    }

    class InsightHolder(view: LinearLayout, val titleView: TextView, val descriptionView: TextView) :
        RecyclerView.ViewHolder(view) {
        /**
         * Null until the first bind, so a tap before then does nothing.
         */
        var item: InsightSummary? = null
    }

    override fun onCreateViewHolder(parent: ViewGroup): InsightHolder {
        val context = parent.context
        val titleView = TextView(context).apply {
            applyFont(FontStyles.semiboldStyle(TextSize.SP_17))
            setTextColor(ThemeColors.primaryTextColor())
        }
        val descriptionView = TextView(context).apply {
            applyFont(FontStyles.regularStyle(TextSize.SP_15))
            setTextColor(ThemeColors.primaryTextColor())
        }
        val texts = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            // Width 0 with weight 1 lets the column fill whatever the arrow leaves, so long text
            // wraps instead of pushing the arrow off the row.
            layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
            addView(titleView)
            addView(descriptionView)
        }
        val arrow = ImageView(context).apply {
            setImageDrawable(IconDrawables.getRightArrowIcon().tintDrawable(ThemeColors.iconTintColor))
        }
        val row = LinearLayout(context).apply {
            gravity = Gravity.CENTER_VERTICAL
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // 20 dp on every side, converted to pixels for the current density.
            val padding = DensityUtils.dpToPx(20)
            setPadding(padding, padding, padding, padding)
            setBackgroundColor(ThemeColors.backgroundColor)
            addView(texts)
            addView(arrow)
        }
        return InsightHolder(row, titleView, descriptionView).apply {
            row.setOnClickListener { item?.let(listener::onInsightClicked) }
        }
    }

    override fun onBindViewHolder(viewHolder: InsightHolder, rowItem: InsightSummary) {
        viewHolder.item = rowItem
        viewHolder.titleView.text = rowItem.insight.title
        viewHolder.descriptionView.text = rowItem.insight.description
    }
}
