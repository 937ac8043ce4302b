/*
 * A list row that shows a tinted info icon beside a title. Every constructor chains to the
 * three-argument one, which inflates the layout and sets up the children. onFinishInflate repeats
 * the setup when the view comes from XML. After that, bind only swaps the title text.
 */
package com.elmemex.pin.cheers.selection.row.info

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.elmemex.R
import unnamed.FontStyles
import unnamed.IconDrawables
import unnamed.TextSize
import unnamed.ThemeColors
import unnamed.TitledItem
import unnamed.applyFont
import unnamed.lookup
import unnamed.tintDrawable

/**
 * Cheers Info Item View
 */
class CheersInfoItemView : ConstraintLayout {

    /**
     * Assigned in setUpViews, which the constructor always runs, so bind can use it. Each setup
     * run reassigns it.
     */
    private lateinit var titleTextView: TextView

    override fun onFinishInflate() {
        super.onFinishInflate()
        setUpViews()
    }

    /**
     * Constructors
     */
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        // Set the layout parameters for the view
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)

        // Inflate the layout for this view
        inflate(context, R.layout.cheers_info_item_view, this)

        // Setup runs here rather than waiting for onFinishInflate, because a view created in code
        // never gets that callback.
        setUpViews()
    }

    private fun setUpViews() {

        // Set custom padding
        lookup(total = 20).let {padding ->
            setPadding(padding, padding, padding, padding)
        }

        // Set the info icon, with tint
        val icon: Drawable = IconDrawables.getInfoIcon()
        val iconTintColor = ThemeColors.primaryTextColor()
        // Tinted with the same primary text color as the title, so icon and text match.
        val tintedIcon = icon.tintDrawable(iconTintColor)
        findViewById<ImageView>(R.id.cheers_info_item_imageview).apply {
            setImageDrawable(tintedIcon)
        }

        // Set the title for the TextView
        titleTextView = findViewById<TextView>(R.id.cheers_info_item_textview).apply {
            setTextColor(ThemeColors.primaryTextColor())
            applyFont(FontStyles.regularStyle(TextSize.SP_15))
        }

    }

    /**
     * Bind
     */
    fun bind(viewable: TitledItem) {
        // Only the title changes per item. Padding, icon and font stay as setUpViews left them.
        titleTextView.text = viewable.title
    }

}
