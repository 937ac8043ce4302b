/*
 * Draws one labelled horizontal bar whose width is a fraction of this row's width. The constructor
 * inflates the row layout into this view and calls bindViews, which finds and styles the title and
 * both bar views; onFinishInflate repeats that lookup when the view is built from XML. Each accept
 * call then sets the title and the bar's percent width from a GraphViewModel.
 */
package com.elmemex.insight.cheers.listrow.graph

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.elmemex.R
import unnamed.Consumer
import unnamed.FontStyles
import unnamed.GraphViewModel
import unnamed.TextSize
import unnamed.ThemeColors
import unnamed.applyFont

/**
 * The graph bar used in the list.
 */
class InsightCheersGraphView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : ConstraintLayout(context, attrs), Consumer<GraphViewModel> {

    //region Fields

    private lateinit var titleTextView: TextView
    private lateinit var minimumBarView: View
    private lateinit var barView: View

    //endregion

    //region Constructor

    init {
        // Default params fill the parent's width and wrap the height; a parent that adds this view
        // with its own params replaces them.
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)

        inflate(context, R.layout.insight_cheers_graph_view, this)
        bindViews()
    }

    //endregion

    //region View

    override fun onFinishInflate() {
        super.onFinishInflate()
        bindViews()
    }

    //endregion

    //region Consumer

    override fun accept(viewModel: GraphViewModel) {
        titleTextView.text = viewModel.title

        // Reassigning layoutParams, rather than only changing the existing object, makes the view
        // request a new layout; a percent of 0.4 lets the bar span 40% of the parent's width.
        barView.layoutParams = (barView.layoutParams as LayoutParams).apply {
            matchConstraintPercentWidth = viewModel.percent
        }
    }

    fun bindViews() {
        setBackgroundColor(ThemeColors.BACKGROUND_COLOR)

        titleTextView = findViewById<TextView>(R.id.insight_cheers_graph_title_text_view).apply {
            applyFont(FontStyles.semiboldStyle(TextSize.SP_13))
            setTextColor(ThemeColors.titleTextColor())
        }

        minimumBarView = findViewById<View>(R.id.insight_cheers_graph_bar_minimum_view).apply {
            setBackgroundColor(ThemeColors.borderColor())
        }

        barView = findViewById<View>(R.id.insight_cheers_graph_bar_view).apply {
            setBackgroundColor(ThemeColors.borderColor())
        }
    }

    //endregion

}
