/*
 * Shows a pin icon with an optional star or count badge, and the view is sized to its content in
 * both directions. A single @JvmOverloads constructor inflates the layout and binds in init. When
 * the view comes from XML, onFinishInflate binds again, which refreshes the fields with new
 * lookups and a new badge drawable. bindViewable loads the icon and picks the badge from the
 * viewable's display mode.
 */
package com.elmemex.pin.summary

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.elmemex.R
import unnamed.DrawableResources
import unnamed.FontStyles
import unnamed.IconDrawables
import unnamed.ImageLoader
import unnamed.PinSummaryDisplayMode
import unnamed.PinSummaryViewable
import unnamed.TextSize
import unnamed.ThemeColors
import unnamed.applyFont

class PinSummaryItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {
    private lateinit var pinIconImageView: ImageView
    private lateinit var starIndicatorImageView: ImageView
    private lateinit var countIndicatorTextView: TextView

    /**
     * Runs for every constructor, and its wrap_content params in both directions differ from the
     * full-width rows.
     */
    init {
        // Set up layout parameters.
        layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.WRAP_CONTENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )

        // Inflate layout.
        inflate(
            context,
            R.layout.pin_summary_item_view,
            this
        )
        bindViews()
    }

    /**
     * Reached only on XML inflation, where bindViews runs a second time after init.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        bindViews()
    }

    private fun bindViews() {
        pinIconImageView = findViewById(R.id.pin_summary_item_pin_imageview)

        // Badge background.
        val badgeBackground =
            DrawableResources.getDrawable(resources, R.drawable.nudge_count_circle_with_border, null) as GradientDrawable
        // As in the received row, mutate keeps the badge tint from changing other drawables made
        // from this resource.
        badgeBackground.mutate()
        badgeBackground.setColor(ThemeColors.badgeColor)

        // Star indicator.
        starIndicatorImageView = findViewById(R.id.pin_summary_item_star_indicator)
        starIndicatorImageView.setImageDrawable(IconDrawables.getStarIcon())
        starIndicatorImageView.background = badgeBackground
        // Both badges start GONE, but bindViewable only switches between VISIBLE and INVISIBLE, so
        // after the first bind a hidden badge still takes its space.
        starIndicatorImageView.visibility = GONE

        // Count indicator.
        countIndicatorTextView = findViewById(R.id.pin_summary_item_count_indicator)
        countIndicatorTextView.setTextColor(ThemeColors.badgeTextColor)
        countIndicatorTextView.applyFont( FontStyles.semiboldStyle(TextSize.SP_13))
        countIndicatorTextView.background = badgeBackground
        countIndicatorTextView.visibility = GONE
    }

    fun bindViewable(viewable: PinSummaryViewable) {
        ImageLoader.loadImage(pinIconImageView, viewable.icon(), null)

        // Only COUNT writes countText(); STAR and NONE keep any earlier text but hide it.
        when(viewable.displayMode()) {
            PinSummaryDisplayMode.STAR -> {
                starIndicatorImageView.visibility = View.VISIBLE
                countIndicatorTextView.visibility = View.INVISIBLE
            }

            PinSummaryDisplayMode.COUNT -> {
                starIndicatorImageView.visibility = View.INVISIBLE
                countIndicatorTextView.visibility = View.VISIBLE
                countIndicatorTextView.text = viewable.countText()
            }

            PinSummaryDisplayMode.NONE -> {
                starIndicatorImageView.visibility = View.INVISIBLE
                countIndicatorTextView.visibility = View.INVISIBLE
            }
        }
    }
}
