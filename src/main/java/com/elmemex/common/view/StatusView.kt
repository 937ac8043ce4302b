/*
 * A vertical, centred stack of a spinner, a title and a body. The two modes toggle which children
 * are visible: loading shows only the spinner, and show displays only the two texts. Either mode
 * also makes the whole view visible. The texts persist between calls, so a bare show redisplays
 * whatever was set before. The many named variants all delegate to show or hide and differ only in
 * name.
 */
package com.elmemex.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import unnamed.FontStyles
import unnamed.TextSize
import unnamed.ThemeColors
import unnamed.applyStyle

/**
 * Fills a screen or list area while there is nothing else to show: either a spinner (loading) or
 * a title with a body text (empty, error or notice). Showing one hides the other.
 */
class StatusView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private val progressBar = ProgressBar(context)
    /**
     * The title is semibold 17 sp in the main text color and the body is regular 15 sp in the
     * secondary text color. Both are centred across the full width.
     */
    private val titleTextView = TextView(context).apply { applyStyle(ThemeColors.textColor, FontStyles.semiboldStyle(TextSize.SP_17)); gravity = Gravity.CENTER }
    private val bodyTextView = TextView(context).apply { applyStyle(ThemeColors.secondaryTextColor, FontStyles.regularStyle(TextSize.SP_15)); gravity = Gravity.CENTER }

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        addView(progressBar, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(titleTextView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(bodyTextView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        // The view starts in message mode, with both texts visible and the spinner gone.
        progressBar.visibility = View.GONE
    }

    fun setTitleText(title: CharSequence?) {
        titleTextView.text = title
    }

    fun setBodyText(body: CharSequence?) {
        bodyTextView.text = body
    }

    /** Shows the title and body set last, without the spinner. */
    fun show() {
        progressBar.visibility = View.GONE
        titleTextView.visibility = View.VISIBLE
        bodyTextView.visibility = View.VISIBLE
        visibility = View.VISIBLE
    }

    /**
     * Sets both texts before switching modes. Passing null clears a text rather than keeping the
     * old one.
     */
    fun show(title: CharSequence?, message: CharSequence?) {
        setTitleText(title)
        setBodyText(message)
        show()
    }

    fun configure() = show()
    fun showMessage() = show()
    fun showError() = show()
    fun showStatus(title: CharSequence?, message: CharSequence?) = show(title, message)
    fun showMessage(title: CharSequence?, message: CharSequence?) = show(title, message)
    fun showError(title: CharSequence?, message: CharSequence?) = show(title, message)

    fun reset() = hide()

    /** Shows the spinner alone. */
    fun showLoading() {
        progressBar.visibility = View.VISIBLE
        titleTextView.visibility = View.GONE
        bodyTextView.visibility = View.GONE
        visibility = View.VISIBLE
    }

    fun hide() {
        visibility = View.GONE
    }
}
