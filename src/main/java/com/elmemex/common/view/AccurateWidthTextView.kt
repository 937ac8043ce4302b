package com.elmemex.common.view

import android.content.Context
import android.graphics.Canvas
import android.text.Layout
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import kotlin.math.ceil
import unnamed.LayoutAlignment
import unnamed.getLayoutAlignment

/**
 * A text view which, when its text spans multiple lines, shrinks its measured width to the widest line
 * and shifts right or center aligned text to match.
 */
class AccurateWidthTextView : AppCompatTextView {

    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private var overrideRightPadding: Int? = null

    // region TextView

    override fun getCompoundPaddingRight() = overrideRightPadding ?: super.getCompoundPaddingRight()

    // endregion

    // region View

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // super.onMeasure runs first so that the layout and measuredWidth exist before the width
        // is reduced.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val layout = layout ?: return
        // A single line already measures to its own width, so only multi-line text is shrunk.
        if (layout.lineCount < 2) {
            return
        }

        // Width the layout reserves beyond its widest line
        val paddingOverestimation = layout.width - ceil(measureLineWidth(layout)).toInt()

        // Layout width 300 with a widest line of 241.3 rounds up to 242, so the overestimation is
        // 58 and the measured width drops by 58.
        setMeasuredDimension(measuredWidth - paddingOverestimation, measuredHeight)
    }

    override fun onDraw(canvas: Canvas) {
        val layout = layout
        if (layout == null || layout.lineCount < 2) {
            super.onDraw(canvas)
            return
        }

        val alignment = layout.getLayoutAlignment()
        // With mixed alignment no single shift fits every line, so the default drawing is used.
        if (alignment == LayoutAlignment.MIXED) {
            super.onDraw(canvas)
            return
        }

        // Compare the layout width with the width of the widest line
        val layoutWidth = layout.width
        val textWidth = ceil(measureLineWidth(layout)).toInt() // Round up
        if (layoutWidth == textWidth) {
            super.onDraw(canvas)
            return
        }

        // Apply the proper translation, fix, and draw
        val translation = (layoutWidth - textWidth).times(-1)
        // The shift is negative and moves text left. With a gap of 58, right-aligned text moves by
        // -58 and centered text by -29.
        when (alignment) {
            LayoutAlignment.RIGHT -> drawTranslated(canvas, translation) { super.onDraw(it) }
            LayoutAlignment.CENTER -> drawTranslated(canvas, translation / 2) { super.onDraw(it) }
            else -> super.onDraw(canvas)
        }
    }

    // endregion

    // region Private API

    private fun measureLineWidth(layout: Layout) = List(layout.lineCount) { layout.getLineWidth(it) }.maxOrNull() ?: 0f

    private fun drawTranslated(canvas: Canvas, offset: Int, block: ((Canvas) -> Unit)) {
        // While the block draws, getCompoundPaddingRight returns this offset instead of the real
        // padding. It is reset before restore so that measuring and later draws use the real
        // value.
        overrideRightPadding = offset

        // Apply the proper translation, fix, and draw
        canvas.save()
        canvas.translate(offset.toFloat(), 0f)
        block.invoke(canvas)

        overrideRightPadding = null
        canvas.restore()
    }

    // endregion
}
