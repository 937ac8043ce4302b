/*
 * A full-width bar on the theme background with one centred, semibold 17 sp label. Taps on the
 * label go to whichever FooterActionObserver was set last, because the listener reads the field at
 * tap time. The owning screen sets the label text and color, and toggles the bar with show and
 * hide.
 */
package com.elmemex.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import unnamed.FontStyles
import unnamed.FooterActionObserver
import unnamed.TextSize
import unnamed.ThemeColors
import unnamed.applyFont
import unnamed.dp

/**
 * A bar along the bottom of a screen holding one action; a tap on it reaches the observer.
 */
class FooterActionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    private var observer: FooterActionObserver? = null
    private val actionTextView = TextView(context).apply {
        applyFont(FontStyles.semiboldStyle(TextSize.SP_17))
        gravity = Gravity.CENTER
        setPadding(0, 15.dp, 0, 15.dp)
        // Only the label is clickable, not the rest of the bar. With no observer set, a tap does
        // nothing.
        setOnClickListener { observer?.onFooterAction() }
    }

    init {
        setBackgroundColor(ThemeColors.backgroundColor)
        addView(actionTextView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun setTextAndColor(text: String?, color: Int) {
        actionTextView.text = text
        actionTextView.setTextColor(color)
    }

    fun setFooterActionObserver(observer: FooterActionObserver?) {
        this.observer = observer
    }

    fun show() {
        visibility = View.VISIBLE
    }

    fun hide() {
        // GONE rather than INVISIBLE, so the hidden bar gives up its space in the layout.
        visibility = View.GONE
    }
}
