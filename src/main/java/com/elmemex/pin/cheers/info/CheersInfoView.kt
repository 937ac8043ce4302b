/*
 * Shows a full-size panel with a title, message, image and done button, styled from theme colors,
 * fonts and localized strings. The constructors inflate the layout, and bindViews styles the
 * children and keeps the container. The one-argument constructor binds at once. The attribute
 * constructor leaves binding to onFinishInflate, which runs once XML inflation has added the
 * children. A click listener set on this view is also given to the container.
 */
package com.elmemex.pin.cheers.info

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.elmemex.R
import unnamed.ButtonStyles
import unnamed.FontStyles
import unnamed.IconDrawables
import unnamed.LocalizedStrings
import unnamed.TextSize
import unnamed.ThemeColors
import unnamed.applyFont

class CheersInfoView : FrameLayout {

    /**
     * Assigned only in bindViews and needed by setOnClickListener, so setting a listener before
     * binding throws.
     */
    private lateinit var container: ConstraintLayout

    override fun onFinishInflate() {
        super.onFinishInflate()
        bindViews()
    }

    /**
     * Constructors
     */
    constructor(context: Context) : super(context) {
        // A view built in code never receives onFinishInflate, so binding here is the only way its
        // children get styled.
        inflateLayout()
        bindViews()
    }

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        // No binding yet, because when this view comes from XML, onFinishInflate binds after the
        // children exist.
        inflateLayout()
    }

    /**
     * Inflate the layout for this view.
     */
    private fun inflateLayout() {
        // Set the layout parameters for the view
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)

        // Inflate the layout for this view
        inflate(context, R.layout.cheers_info_view, this)

        setBackgroundColor(ThemeColors.infoBackgroundColor)
    }

    /**
     * Binds to the relevant views.
     */
    private fun bindViews() {
        container = findViewById(R.id.cheers_info_container)

        // Title TextView
        findViewById<TextView>(R.id.cheers_info_title_textview).apply {
            setTextColor(ThemeColors.primaryTextColor())
            applyFont(FontStyles.semiboldStyle(TextSize.SP_21))
            text = LocalizedStrings.getGiveCheersInfoAboutTitle()
        }

        // Message TextView
        findViewById<TextView>(R.id.cheers_info_message_textview).apply {
            setTextColor(ThemeColors.primaryTextColor())
            applyFont(FontStyles.regularStyle(TextSize.SP_15))
            text = LocalizedStrings.getGiveCheersInfoAboutMessage()
        }

        // ImageView
        findViewById<ImageView>(R.id.cheers_info_imageview).apply {
            setImageDrawable(IconDrawables.getAboutCheersIcon())
        }

        // Done Button TextView
        findViewById<TextView>(R.id.cheers_info_done_button_textview).apply {
            ButtonStyles.applyOutlinedStyle(this, ThemeColors.outlinedButtonColor)
            text = LocalizedStrings.getDoneButtonTitle()
        }
    }

    override fun setOnClickListener(l: OnClickListener?) {
        super.setOnClickListener(l)
        // Taps on the container reach the same listener as taps on this view.
        container.setOnClickListener(l)
    }

}
