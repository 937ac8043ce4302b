/*
 * A bold, centred 11 sp badge whose text color is the contrast color of the theme's indicator
 * color. Callers pass the count in as a ready-made string through setCount.
 */
package com.elmemex.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import unnamed.FontStyles
import unnamed.TextSize
import unnamed.ThemeColors
import unnamed.applyFont

/**
 * A small count badge.
 */
class CountView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatTextView(context, attrs) {

    init {
        gravity = Gravity.CENTER
        applyFont(FontStyles.boldStyle(TextSize.SP_11))
        setTextColor(ThemeColors.contrastColor(ThemeColors.indicatorColor))
    }

    fun setCount(count: String?) {
        // A null count clears the text.
        text = count
    }
}
