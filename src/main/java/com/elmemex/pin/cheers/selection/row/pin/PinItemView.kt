/*
 * A list row that pairs an icon with a name. The constructors chain to the three-argument one,
 * which inflates the layout and finds both children. onFinishInflate finds them again after XML
 * inflation. bind fills both from an IconItem each time the row is bound.
 */
package com.elmemex.pin.cheers.selection.row.pin

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.elmemex.R
import unnamed.FontStyles
import unnamed.IconItem
import unnamed.ImageLoader
import unnamed.TextSize
import unnamed.ThemeColors
import unnamed.applyFont

/**
 * Pin Item View
 */
class PinItemView : ConstraintLayout {

    /**
     * Public and lateinit. setUpViews assigns both during construction, so bind and outside code
     * may read them afterwards.
     */
    lateinit var iconImageView: ImageView
    lateinit var nameTextView: TextView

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
        inflate(context, R.layout.pin_item_view, this)

        // Needed for views built in code, which never receive onFinishInflate.
        setUpViews()
    }

    private fun setUpViews() {
        iconImageView = findViewById(R.id.pin_item_view_imageview)

        // Name TextView
        nameTextView = findViewById<TextView>(R.id.pin_item_view_textview).apply {
            setTextColor(ThemeColors.primaryTextColor())
            applyFont(FontStyles.regularStyle(TextSize.SP_15))
        }
    }

    /**
     * Bind
     */
    fun bind(viewable: IconItem) {
        nameTextView.text = viewable.name
        // The icon resource goes to ImageLoader with the target view instead of being set on it
        // directly.
        ImageLoader.load(
            imageView = iconImageView,
            imageResource = viewable.icon
        )
    }

}
