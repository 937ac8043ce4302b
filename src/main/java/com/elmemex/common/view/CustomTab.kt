/*
 * Builds a tab item from a layout resource, showing an icon, an optional title and at most one of
 * two badges: a circle indicator or a nudge count. bindViews looks up the child views and resets
 * their styling and visibility. It runs from init and again from onFinishInflate, and each run
 * hides both badges. setCircleIndicatorVisible and setNudgeCount each hide the other's view, which
 * keeps the two badges mutually exclusive.
 */
package com.elmemex.common.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.elmemex.R
import unnamed.DrawableResources
import unnamed.FontStyles
import unnamed.TextSize
import unnamed.ThemeColors
import unnamed.applyFont
import unnamed.findSelectableForegroundDrawable
import unnamed.tintDrawableWithDefaultMode

class CustomTab @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Assigned by bindViews, which init calls before any setter can run.
     */
    private lateinit var tabIcon: ImageView
    private lateinit var tabNudgeCountView: CountView
    private lateinit var titleTextView: TextView
    private lateinit var circleIndicatorView: View

    // region Initialization

    init {
        // Inflates into this view, so the layout's children become direct children that bindViews
        // finds by id.
        View.inflate(context, R.layout.custom_tab_view, this)
        this.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        bindViews()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Binds again after XML inflation, which re-reads the views and hides the indicator and
        // count once more.
        bindViews()
    }

    private fun bindViews() {
        setBackgroundColor(Color.WHITE)
        findSelectableForegroundDrawable(this)

        // Icon
        tabIcon = findViewById(R.id.custom_tab_icon_imageview)

        // Circle indicator
        circleIndicatorView = findViewById<View>(R.id.custom_tab_circle_indicator).apply {
            // The circle drawable is tinted with the indicator color. If the drawable lookup
            // returns null, the ?. call leaves the background null.
            background = DrawableResources.getDrawable(
                resources,
                R.drawable.nudge_count_circle,
                null
            )?.tintDrawableWithDefaultMode(ThemeColors.indicator)
            // Both badges start hidden.
            visibility = View.GONE
        }

        // Nudge count
        tabNudgeCountView = findViewById<CountView>(R.id.custom_tab_nudge_count).apply {
            visibility = View.GONE
        }

        // Title
        titleTextView = findViewById<TextView>(R.id.custom_tab_title_textview).apply {
            setTextColor(createTitleColorStateList())
            applyFont(this, FontStyles.regularStyle(TextSize.SP_11))
        }
    }

    // endregion

    // region Internal API

    /**
     * Creates the tab's title text color state list.
     */
    private fun createTitleColorStateList(): ColorStateList {
        // ColorStateList uses the first row whose states all match. Pressed gives primaryText,
        // selected but not pressed gives black, and the not-pressed row covers everything else.
        // For example, a pressed and selected tab shows primaryText, not black.
        return ColorStateList(
            arrayOf(
                intArrayOf(android.R.attr.state_pressed),
                intArrayOf(android.R.attr.state_selected),
                intArrayOf(-android.R.attr.state_pressed),
            ),
            intArrayOf(
                ThemeColors.primaryText,
                Color.BLACK,
                ThemeColors.primaryText,
            )
        )
    }

    fun setIcon(drawable: Drawable?) {
        tabIcon.setImageDrawable(drawable)
    }

    fun setTitle(title: String?) {
        // Null or blank hides the title, but the text is still assigned to the view.
        titleTextView.visibility = if (title.isNullOrBlank()) View.GONE else View.VISIBLE
        titleTextView.text = title
    }

    /**
     * Reads visibility directly, so it reports false after setNudgeCount has hidden the indicator.
     */
    fun isCircleIndicatorVisible(): Boolean = circleIndicatorView.visibility == View.VISIBLE

    fun setCircleIndicatorVisible(visible: Boolean) {
        circleIndicatorView.visibility = if (visible) View.VISIBLE else View.GONE
        // Either argument also hides the nudge count, so passing false clears both badges.
        tabNudgeCountView.visibility = View.GONE
    }

    fun setNudgeCount(count: Int) {
        // A count of zero or less hides the badge, but the text is still set. For example,
        // setNudgeCount(0) hides both badges and leaves the count view holding "0".
        tabNudgeCountView.visibility = if (count > 0) View.VISIBLE else View.GONE
        tabNudgeCountView.setCount("$count")
        circleIndicatorView.visibility = View.GONE
    }

    // endregion
}
