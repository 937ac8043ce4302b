package com.elmemex.common.recyclerview.divider

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.elmemex.R
import unnamed.Consumer2
import unnamed.InsetDividerItem
import unnamed.lookup

/**
 * Visual separator view for horizontal separators which are inset between recycler
 * view items.
 */
class InsetHorizontalDividerItemView : ConstraintLayout, Consumer2<InsetDividerItem> {

    // Android
    lateinit var startGuideline: Guideline
    lateinit var endGuideline: Guideline
    lateinit var contentView: View

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * Both shorter constructors end here, so every instance sets full-width params, inflates and
     * binds exactly once.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr) {

        // Full width, height wrapping its content
        layoutParams = CoordinatorLayout.LayoutParams(
            CoordinatorLayout.LayoutParams.MATCH_PARENT,
            CoordinatorLayout.LayoutParams.WRAP_CONTENT
        )

        // Composition
        inflate(context, R.layout.inset_horizontal_divider_item_view, this)
        // Must follow inflate; the guidelines and content view only exist once the layout is added
        // to this view.
        bindViews()
    }

    // Consumer
    override fun accept(viewModel: InsetDividerItem) {
        val dividerColor = viewModel.dividerColor

        // Style our content divider
        if (dividerColor != null) {
            // A null color falls back to the drop shadow, so a recycled view never keeps the
            // previous item's color.
            contentView.setBackgroundColor(dividerColor)
        } else {
            // Revert to default background.
            contentView.setBackgroundResource(R.drawable.dropshadow)
        }

        // Start inset guideline
        var guidelineParams = startGuideline.layoutParams as LayoutParams
        // guideBegin measures from the start edge and guideEnd from the end edge; each inset goes
        // through lookup first.
        guidelineParams.guideBegin = viewModel.startInset.lookup()
        // Reassigning the params, rather than only mutating them, requests the layout pass that
        // moves the guideline.
        startGuideline.layoutParams = guidelineParams

        // End inset guideline
        guidelineParams = endGuideline.layoutParams as LayoutParams
        guidelineParams.guideEnd = viewModel.endInset.lookup()
        endGuideline.layoutParams = guidelineParams
    }

    /**
     * Utility method to bind views from inflated layout.
     */
    private fun bindViews() {
        // Start inset guideline
        startGuideline = findViewById(R.id.inset_horizontal_divider_start_guideline)

        // End inset guideline
        endGuideline = findViewById(R.id.inset_horizontal_divider_end_guideline)

        // Content view
        contentView = findViewById(R.id.inset_horizontal_divider_content_view)
        // Same as the null-color fallback in accept, so an unbound view looks like one bound
        // without a color.
        contentView.setBackgroundResource(R.drawable.dropshadow)
    }

}
