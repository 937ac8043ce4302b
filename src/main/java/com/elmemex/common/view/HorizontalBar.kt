package com.elmemex.common.view

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.View
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import com.elmemex.R
import kotlin.math.max
import kotlin.math.min
import unnamed.ThemeColors
import unnamed.lookup

class HorizontalBar : CardView {

    /** The bar's background layout. */
    private lateinit var backgroundLayout: ConstraintLayout

    /** The bar view indicating the percentage. */
    private lateinit var percentageBar: View

    // region Initialization

    constructor(context: Context) : super(context) {
        inflateLayout()
        // onFinishInflate runs only for XML inflation, so a view built in code binds here.
        bindViews()
    }

    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : super(context, attrs) {
        // Views are bound later in onFinishInflate; setters that touch the bar or the background
        // layout fail before that.
        inflateLayout()
    }

    private fun inflateLayout() {
        // When the view is added from XML, the parent's layout params replace these.
        this.layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )
        // 3 is passed through lookup like any other setCornerRadius value.
        setCornerRadius(3)
        cardElevation = 0.1f
        View.inflate(context, R.layout.horizontal_bar, this)
    }

    private fun bindViews() {
        backgroundLayout = findViewById(R.id.horizontal_bar_background)
        percentageBar = findViewById(R.id.horizontal_bar_percentage_bar)
        setBarColor(ThemeColors.accent())
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        bindViews()
    }

    // endregion

    // region Internal API

    fun setBarColor(color: Int) {
        percentageBar.setBackgroundColor(color)
    }

    override fun setCardBackgroundColor(color: Int) {
        // backgroundLayout is lateinit, so calling this before bindViews throws
        // UninitializedPropertyAccessException.
        super.setCardBackgroundColor(color)
        backgroundLayout.backgroundTintList = ColorStateList.valueOf(color)
    }

    /**
     * Sets the corner radius.
     *
     * @param cornerRadius The radius, converted using "lookup"
     */
    fun setCornerRadius(cornerRadius: Int) {
        radius = cornerRadius.lookup().toFloat()
    }

    /**
     * Sets the height of the bar.
     *
     * @param height The height, converted using "lookup"
     */
    fun setHeight(height: Int) {
        val layoutParams = percentageBar.layoutParams
        layoutParams.height = height.lookup()
        // The params are reassigned so the changed height requests a new layout.
        percentageBar.layoutParams = layoutParams
    }

    /**
     * Uses the proportion attribute of constraint layout to set the width of the percentage bar.
     *
     * @param percentage The percentage of occupied area (from 0 to 1).
     */
    fun setPercentage(percentage: Float) {
        (percentageBar.layoutParams as? ConstraintLayout.LayoutParams)?.also { params ->
            // Clamp the provided value to the range [0.0 to 1.0]
            params.matchConstraintPercentWidth = max(min(percentage, 1f), 0f)
            // The params are reassigned so the new value is laid out. For example, 1.4 becomes 1
            // and -0.2 becomes 0.
            percentageBar.layoutParams = params
        }
    }

    // Also tints the background layout
    override fun setCardBackgroundColor(list: ColorStateList?) {
        super.setCardBackgroundColor(list)
        // A null list clears the background layout's tint.
        backgroundLayout.backgroundTintList = list
    }

    // endregion
}
