/*
 * Renders one received pin row with an icon loaded through ImageLoader, a title, and either a star
 * badge or a text count badge. Both badges share one tinted circle drawable. As in the lifetime
 * points row, both constructors inflate the layout, but the children are looked up in the
 * code-only constructor or in onFinishInflate, and bindViewable needs that lookup done first.
 * bindViewable reads a TaskSummary: the reminder feeds the icon, the completion and assignment
 * flags choose the title text and color, and verificationSettings picks which badge is visible.
 */
package com.elmemex.pin.lifetimepoints.received.row.received

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.elmemex.R
import unnamed.CountDisplayMode
import unnamed.DrawableResources
import unnamed.FontStyles
import unnamed.IconDrawables
import unnamed.ImageLoader
import unnamed.LocalizedStrings
import unnamed.TaskSummary
import unnamed.TextSize
import unnamed.ThemeColors
import unnamed.applyFont

class ReceivedPinItemView : ConstraintLayout {

    /**
     * Assigned in bindViews and reused by every bindViewable call.
     */
    private lateinit var iconImageView: ImageView
    private lateinit var starIndicatorImageView: ImageView
    private lateinit var countIndicatorTextView: TextView
    private lateinit var titleTextView: TextView

    constructor(context: Context) : super(context) {
        // Set up layout parameters for programmatic instantiation.
        inflateLayout()

        // Bind views.
        bindViews()
    }

    /**
     * For the XML path, binding waits for onFinishInflate.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        // Set up layout parameters for XML inflation.
        inflateLayout()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        // Bind views.
        bindViews()
    }

    /**
     * No padding is set in code here, unlike the lifetime points row.
     */
    private fun inflateLayout() {
        // Set up layout parameters.
        layoutParams = ConstraintLayout.LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )

        // Inflate layout.
        View.inflate(
            context,
            R.layout.received_pin_item_view,
            this
        )
    }

    @Suppress("CheckResult")
    private fun bindViews() {
        // Icon.
        iconImageView = findViewById(R.id.received_pin_item_view_imageview)

        // Title.
        titleTextView = findViewById<TextView>(R.id.received_pin_item_view_title_textview).apply {
            setTextColor(ThemeColors.primaryTextColor())
            applyFont(FontStyles.boldStyle(TextSize.SP_15))
        }

        // Badge background.
        val badgeBackground =
            DrawableResources.getDrawable(
                resources,
                R.drawable.nudge_count_circle_with_border,
                null
            ) as GradientDrawable
        // mutate gives this drawable its own state, so the tint below does not change other
        // drawables loaded from the same resource.
        badgeBackground.mutate()
        badgeBackground.setColor(ThemeColors.badgeColor)

        // Star indicator.
        starIndicatorImageView = findViewById<ImageView>(R.id.received_pin_item_star_indicator).apply {
            setImageDrawable(IconDrawables.getStarIcon())
            // The same drawable instance backs both badges, so any later change to it shows on
            // both of them.
            background = badgeBackground
            // Starts INVISIBLE rather than GONE, so the badge keeps its space and the row does not
            // shift when it appears.
            visibility = View.INVISIBLE
        }

        // Count indicator.
        countIndicatorTextView =
            findViewById<TextView>(R.id.received_pink_item_count_indicator).apply {
                setTextColor(ThemeColors.badgeTextColor)
                applyFont(FontStyles.semiboldStyle(TextSize.SP_13))
                background = badgeBackground
                visibility = View.INVISIBLE
            }
    }

    // ========================
    // Bind Viewable
    // ========================

    fun bindViewable(viewable: TaskSummary) {
        // Icon.
        viewable.reminder.let {
            // let only scopes the value here and runs even when reminder is null, so ImageLoader
            // receives whatever reminder holds.
            ImageLoader.loadImage(
                iconImageView,
                it,
                null
            )
        }

        // Title.
        if (viewable.isCompleted) {
            // A completed task shows the localized placeholder title instead of its own title.
            titleTextView.text = LocalizedStrings.getPlaceholderTitle()
        } else {
            // Actual title.
            titleTextView.text = viewable.title
        }
        // The color is reset on every bind and overrides the primary color set in bindViews, so a
        // reused row picks up the right one.
        titleTextView.setTextColor(
            if (viewable.isAssignedToCurrentUser) {
                ThemeColors.primaryTextColor()
            } else {
                ThemeColors.secondaryTextColor()
            }
        )

        // Indicator.
        when (viewable.verificationSettings) {
            // Each branch sets both badge visibilities, so a reused row never keeps the previous
            // row's badge.
            CountDisplayMode.STAR -> {
                starIndicatorImageView.visibility = View.VISIBLE
                countIndicatorTextView.visibility = View.INVISIBLE
            }

            CountDisplayMode.COUNT -> {
                starIndicatorImageView.visibility = View.INVISIBLE
                countIndicatorTextView.visibility = View.VISIBLE
                // Only this branch writes the badge text; the other branches leave the old text in
                // place but hidden.
                countIndicatorTextView.text = viewable.displayName
            }

            CountDisplayMode.NONE -> {
                starIndicatorImageView.visibility = View.INVISIBLE
                countIndicatorTextView.visibility = View.INVISIBLE
            }
        }
    }
}
