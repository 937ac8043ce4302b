/*
 * Round badge text view that shows "+N" for entries beyond those that fit in the visible slots.
 * init fixes a square size, centers a single line, applies the accent background through
 * setBackground and sets uniform auto-size from 11 to 17 sp, so longer texts shrink to fit.
 * setBackground and setCount can be called later to recolor the badge or change its number.
 */
package com.elmemex.refer.row.acceptedsummary

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import unnamed.AutoSizeTextHelper
import unnamed.FontStyles
import unnamed.TextSize
import unnamed.ThemeColors
import unnamed.applyFont
import unnamed.lookup

class OverFlowView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : androidx.appcompat.widget.AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * Builds an oval fill in the given color, with a stroke from lookup(3) drawn in the theme
     * background color around its edge.
     */
    private fun createBackground(color: Int): GradientDrawable {
        return GradientDrawable().apply {
            setColor(color)
            setShape(GradientDrawable.OVAL)
            setStroke(lookup(3), ThemeColors.backgroundColor)
        }
    }

    fun setBackground(color: Int) {
        setTextColor(ThemeColors.contrastColor(color))
        background = createBackground(color)
    }

    fun setCount(count: Int) {
        // Counts with more than three digits show only "+". For example, 999 gives "+999", while
        // 1000 has four digits and gives "+".
        if (count.toString().length > 3) {
            text = "+"
        } else {
            text = "+${count}"
        }
    }

    init {
        layoutParams = ViewGroup.LayoutParams(
                lookup(46),
                lookup(46))
        gravity = Gravity.CENTER

        lookup(5).also {
            setPadding(it, it, it, it)
        }

        maxLines = 1
        includeFontPadding = false

        // In the layout editor, isInEditMode is true, so the preview color is used instead of the
        // runtime accent color.
        setBackground(if (isInEditMode) ThemeColors.previewColor else ThemeColors.accentColor())
        this.applyFont(FontStyles.boldStyle(TextSize.SP_17))

        // Step granularity is 1, so the text can shrink one sp at a time from 17 sp down to 11 sp.
        AutoSizeTextHelper.setUniform(this,
                TextSize.SP_11.size.toInt(),
                TextSize.SP_17.size.toInt(),
                1,
                TypedValue.COMPLEX_UNIT_SP)
    }
}
