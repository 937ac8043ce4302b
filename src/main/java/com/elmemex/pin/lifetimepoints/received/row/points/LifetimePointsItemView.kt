/*
 * Shows a lifetime points row with a fixed localized title, a large accent-colored point total, an
 * accent progress bar and a message line whose number is bolded. Both constructors inflate and pad
 * the layout. The children are then looked up once and stored in the lateinit fields, either
 * directly in the code-only constructor or in onFinishInflate when the view comes from XML.
 * bindViewable needs that lookup done first, and it chooses between a next-level message and a
 * max-level message from the viewable's state.
 */
package com.elmemex.pin.lifetimepoints.received.row.points

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.elmemex.R
import com.elmemex.common.view.HorizontalBar
import unnamed.Dimensions
import unnamed.FontStyles
import unnamed.LifetimePointsViewable
import unnamed.LocalizedStrings
import unnamed.StyledText
import unnamed.TextAppearanceSpan2
import unnamed.TextSize
import unnamed.ThemeColors
import unnamed.applyFont

class LifetimePointsItemView : ConstraintLayout {

    /**
     * Assigned only in bindViews, so touching them before it runs throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var pointsTextView: TextView
    private lateinit var achievementBar: HorizontalBar
    private lateinit var achievementTextView: TextView

    constructor(context: Context) : super(context) {
        // Set up layout parameters for programmatic instantiation.
        inflateLayout()

        // Bind views.
        bindViews()
    }

    /**
     * Children are not bound here on the XML path; onFinishInflate does it once the framework
     * finishes inflating this view.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        // Set up layout parameters for XML inflation.
        inflateLayout()
    }

    /**
     * The framework calls this only for XML inflation, which is why the code-only constructor
     * calls bindViews itself.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()

        // Bind views.
        bindViews()
    }

    /**
     * Replaces any existing layout params with full width and content height; a parent may still
     * swap them when it adds the view.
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
            R.layout.lifetime_points_item_view,
            this
        )

        // Set padding for all sides.
        val padding = Dimensions.dpToPx(20)
        // Padding is set on this container after inflation, so every child is inset by the same 20
        // dp.
        setPadding(
            padding,
            padding,
            padding,
            padding
        )
    }

    /**
     * The title is styled and filled here because its text never changes, while the other three
     * views are only styled and kept for bindViewable to fill.
     */
    private fun bindViews() {
        // Title.
        findViewById<TextView>(R.id.lifetime_points_item_view_title_textview).let { textView ->
            textView.applyFont(FontStyles.boldStyle(TextSize.SP_15))
            textView.setTextColor(ThemeColors.primaryTextColor())
            textView.text = LocalizedStrings.getLifetimePoints()
        }

        // Points.
        pointsTextView = findViewById<TextView>(R.id.lifetime_points_item_view_points_textview)
            .apply {
                applyFont(FontStyles.boldStyle(TextSize.SP_35))
                setTextColor(ThemeColors.accentColor())
            }

        // Achievement bar.
        achievementBar = findViewById<HorizontalBar>(R.id.lifetime_points_item_view_achievement_bar)
            .apply {
                setBarColor(ThemeColors.accentColor())
            }

        // Achievement text.
        achievementTextView =
            findViewById<TextView>(R.id.lifetime_points_item_view_achievement_textview).apply {
                applyFont(FontStyles.regularStyle(TextSize.SP_13))
                setTextColor(ThemeColors.primaryTextColor())
            }
    }

    /**
     * The count's plain toString() form, e.g. 1500 with no grouping separators, is what gets
     * handed to applySpan to be bolded at 13 sp inside the message.
     */
    private fun setAchievementText(count: Int, text: String) {
        // Get a string representation of the count.
        val countText = count.toString()

        // Add a bold span over the count.
        val spannedText = StyledText(text)
            .applySpan(
                countText,
                TextAppearanceSpan2(FontStyles.boldStyle(TextSize.SP_13))
            )

        achievementTextView.text = spannedText
    }

    // ========================
    // Bind Viewable
    // ========================

    fun bindViewable(viewable: LifetimePointsViewable) {
        // Points and bar are rewritten on every bind, so a reused row never shows an earlier
        // viewable's values.
        pointsTextView.text = viewable.totalPoints().toString()
        achievementBar.setPercentage(viewable.progressPercentage())

        // The bolded number depends on the branch: with 900 points and 100 to go the message bolds
        // 100, and with no next level it bolds the total 900.
        if (viewable.hasNextLevel()) {
            // There is a next level.
            val remainingPoints = viewable.pointsToNextLevel()
            setAchievementText(
                remainingPoints,
                LocalizedStrings.getLifetimePointsProgressMessage(remainingPoints)
            )
        } else {
            // There is no next level.
            val totalPoints = viewable.totalPoints()
            setAchievementText(
                totalPoints,
                LocalizedStrings.getMaxLifetimePointsProgressMessage(totalPoints)
            )
        }
    }
}
