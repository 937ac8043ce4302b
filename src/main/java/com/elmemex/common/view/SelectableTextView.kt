package com.elmemex.common.view

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatTextView

class SelectableTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatTextView(context, attrs) {

    // region Private constants

    private val ellipsisText = "\u2026"

    // endregion

    // region Properties

    private val textBuilder = SpannableStringBuilder()

    var disableScrolling = false

    // endregion

    // region Public API

    /**
     * Shortens the text displayed by this text view to limit to available number of lines.
     * Replaces the trailing end of the string with an [ellipsisText].
     * Does nothing unless ellipsize is set to end, a layout exists and the text has more lines than allowed.
     */
    fun ellipsizeText() {
        // maxLines defaults to Int.MAX_VALUE, so this does nothing unless a line limit has been
        // set.
        if (ellipsize != TextUtils.TruncateAt.END || layout == null || layout.lineCount <= maxLines) {
            return
        }

        // Where the last allowed line's visible text ends, without trailing whitespace
        var endOfLastLine = layout.getLineVisibleEnd(maxLines - 1)

        // Start from an empty builder when text overflows past the last allowed line
        if (endOfLastLine >= ellipsisText.length && text.length > endOfLastLine) {
            // textBuilder is kept across calls and is cleared only when this condition holds.
            textBuilder.clear()
        }

        // One more character is dropped to make room for the ellipsis. A visible end of 120 keeps
        // the first 119 characters, then "…".
        textBuilder.append(text.subSequence(0, (endOfLastLine - 1).coerceAtLeast(0)))
            .append(ellipsisText)
            .trim()
        // Setting text requests a new layout, and the next onMeasure calls this method again.
        text = textBuilder
    }

    // endregion

    // region Refresh selection

    /**
     * Toggles this view's enabled state off and back on when its text is selectable,
     * refreshing its selection state.
     */
    fun refreshSelectableState() {
        if (isTextSelectable) {
            // Toggling the enabled state off and on is what refreshes the selection state. It only
            // happens for selectable text.
            setEnabled(false)
            setEnabled(true)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        refreshSelectableState()
    }

    // endregion

    // region TextView

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Ellipsizing runs after super.onMeasure so the layout matches the width that was just
        // measured.
        ellipsizeText()
    }

    override fun scrollTo(x: Int, y: Int) {
        // While disabled, every scrollTo call is dropped, including the view's own.
        if (disableScrolling) return
        super.scrollTo(x, y)
    }

    // endregion

    // region Text selectable

    /**
     * Makes the text selectable and, when a listener is given, sets it as the click listener
     * and clears or requests focus on touch down depending on the current selection.
     */
    fun setTextIsSelectableWithClick(listener: View.OnClickListener?) {
        setTextIsSelectable(true)

        // A null listener leaves any earlier click and touch listeners in place.
        if (listener == null) return

        setOnClickListener(listener)

        setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                val hasSelection = this@SelectableTextView.hasSelection()

                // A touch-down during a selection clears focus and consumes the event, so the
                // click listener does not fire. Without a selection the event passes on to normal
                // handling.
                if (event?.action == MotionEvent.ACTION_DOWN && hasSelection) {
                    clearFocus()
                    return true
                } else if (event?.action == MotionEvent.ACTION_DOWN && !hasSelection) {
                    view?.requestFocus()
                }
                return false
            }
        })
    }

    // endregion
}
