/*
 * A full-width row that shows an icon, a name and an optional dot indicator for one ListItem. The
 * init block inflates the layout into this view and runs initViews, which finds the children,
 * styles them and tints the indicator. onFinishInflate runs initViews again for XML inflation, so
 * the same lookups and styling repeat. bind must come after initViews, since it writes to the
 * lateinit child fields.
 */
package com.elmemex.more.option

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
import unnamed.ListItem
import unnamed.TextSize
import unnamed.ThemeColors
import unnamed.applyFont
import unnamed.lookup

class MoreOptionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private lateinit var iconImageView: ImageView
    private lateinit var iconIndicator: View
    private lateinit var nameTextView: TextView

    init {
        inflate(context, R.layout.more_option_view, this)
        initViews()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        initViews()
    }

    private fun initViews() {
        // Width fills the parent and the height is lookup(56).
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, lookup(56))
        setBackgroundColor(ThemeColors.backgroundColor)

        iconImageView = findViewById(R.id.more_option_icon_imageview)

        iconIndicator = findViewById<View>(R.id.more_option_icon_indicator).apply {
            // The cast throws ClassCastException unless this resource is a GradientDrawable, which
            // the setColor call below needs.
            val drawable = DrawableResources.getDrawable(
                resources,
                R.drawable.nudge_count_circle_with_border,
                null
            ) as GradientDrawable

            drawable.setColor(ThemeColors.indicatorColor)
            background = drawable
        }

        nameTextView = findViewById<TextView>(R.id.more_option_name_textview).apply {
            applyFont(this, FontStyles.semiboldStyle(TextSize.SP_17))
            setTextColor(ThemeColors.primaryTextColor())
        }
    }

    fun bind(viewable: ListItem) {
        iconImageView.setImageDrawable(viewable.getIcon())
        nameTextView.text = viewable.getName()
        iconIndicator.visibility = if (viewable.showsIndicator()) {
            View.VISIBLE
        } else {
            // GONE rather than INVISIBLE, so a hidden indicator takes no space in the layout.
            View.GONE
        }
    }
}
