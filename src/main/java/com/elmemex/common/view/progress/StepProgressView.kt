/*
 * Shows a step's progress as a ring with either a text label or a checkmark icon in its center.
 * initViews runs from the constructor and again after XML inflation. It binds the child views and
 * gives the ring, text and icon the accent color as a default. bindViewable then sets the progress
 * and replaces that color with the viewable's color.
 */
package com.elmemex.common.view.progress

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.elmemex.R
import unnamed.FontStyles
import unnamed.IconDrawables
import unnamed.StepProgressViewable
import unnamed.TextSize
import unnamed.ThemeColors
import unnamed.applyFont
import unnamed.setTextSpacing

/**
 * Step progress ring view
 */
class StepProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : ConstraintLayout(context, attrs, defStyle) {

    private lateinit var ringProgressView: RingProgressView
    private lateinit var textView: AppCompatTextView
    private lateinit var iconImageView: ImageView

    init {
        layoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        inflate(context, R.layout.step_progress_view, this)
        initViews()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        // Bind views
        initViews()
    }

    fun initViews() {
        val color = ThemeColors.accentColor

        // Configure ring progress view
        ringProgressView = findViewById<RingProgressView>(R.id.step_progress_ring).apply {
            foregroundStrokeColor = color
        }

        // Configure text view
        val font = FontStyles.boldStyle(TextSize.SP_13)
        textView = (findViewById<AppCompatTextView>(R.id.step_progress_textview)).apply {
            applyFont(font)
            setTextColor(color)
            setTextSpacing(5, font.size.toInt(), 1, 2)
        }

        // Configure icon image view
        iconImageView = findViewById<ImageView>(R.id.step_progress_icon_imageview).apply {
            setColorFilter(color, PorterDuff.Mode.SRC_IN)
            setImageDrawable(IconDrawables.getCheckboxCheckmark())
        }
    }

    fun bindViewable(viewable: StepProgressViewable) {
        ringProgressView.progress = viewable.progress
        ringProgressView.foregroundStrokeColor = viewable.color
        textView.setTextColor(viewable.color)

        // Exactly one of icon and text is visible, and the other is GONE so it takes no space in
        // the layout.
        if (viewable.showsIcon) {
            // The icon is recolored only when it is shown; otherwise it keeps its last filter.
            iconImageView.setColorFilter(viewable.color, PorterDuff.Mode.SRC_IN)
            iconImageView.visibility = View.VISIBLE
            textView.visibility = View.GONE
        } else {
            // The text is updated only in this branch, so while the icon shows, the hidden label
            // keeps whatever text it had before.
            textView.text = viewable.text
            iconImageView.visibility = View.GONE
            textView.visibility = View.VISIBLE
        }
    }
}
