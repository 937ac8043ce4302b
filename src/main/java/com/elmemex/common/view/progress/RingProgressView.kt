/*
 * Draws a circular progress ring: a full background circle plus a foreground arc whose sweep
 * follows progress, both stroked with one shared Paint. drawBounds is the view inset by half the
 * stroke width and is recomputed on size change and in setStrokeWidth. Every change to a color,
 * progress or the stroke width invalidates the view so it redraws.
 */
package com.elmemex.common.view.progress

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import kotlin.math.min
import unnamed.ThemeColors

/**
 * Ring progress view.
 */
class RingProgressView : View {

    private val paint = Paint().apply {
        color = ThemeColors.ringBackgroundColor
        style = Paint.Style.STROKE
        strokeWidth = 8.0f
        isAntiAlias = true
        isDither = true
    }

    private val drawBounds: RectF = RectF()
    private val arcBounds: RectF = RectF()
    /**
     * Insetting by half the stroke keeps the whole stroke inside the view. For a 100x80 view with
     * stroke 8 this gives 4,4 to 96,76. Each read allocates a new RectF.
     */
    private val bounds: RectF
        get() = paint.run {
            val left = strokeWidth / 2.0f
            val top = strokeWidth / 2.0f
            val right = width - strokeWidth / 2.0f
            val bottom = height - strokeWidth / 2.0f

            RectF(left, top, right, bottom)
        }

    /**
     * Background color of ring.
     */
    var backgroundStrokeColor = ThemeColors.ringBackgroundColor
        set(value) {
            field = value
            invalidate()
        }

    /**
     * The foreground stroke color.
     */
    var foregroundStrokeColor = ThemeColors.ringForegroundColor
        set(value) {
            field = value
            invalidate()
        }

    /**
     * The current progress of view.
     * Valid values are between 0 and 1.
     */
    var progress = 0f
        set(value) {
            // Out-of-range values are clamped, so 1.5 draws a full ring and -0.2 an empty one.
            field = value.coerceIn(0f, 1f)
            invalidate()
        }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Draw background circle
        paint.color = backgroundStrokeColor
        // Taking the smaller half-side keeps the ring circular in a view that is not square. In
        // the 100x80 example the radius is 36, centered at 50,40.
        val radius = min(drawBounds.height() / 2.0f, drawBounds.width() / 2.0f)
        canvas?.drawCircle(drawBounds.centerX(), drawBounds.centerY(), radius, paint)

        // Draw foreground arc
        paint.color = foregroundStrokeColor
        val angle = progress * 360f
        arcBounds.set(
            drawBounds.centerX() - radius,
            drawBounds.centerY() - radius,
            drawBounds.centerX() + radius,
            drawBounds.centerY() + radius,
        )
        // The arc starts at -90 degrees, the top, and sweeps clockwise, so progress 0.25 sweeps 90
        // degrees to the right-hand side.
        canvas?.drawArc(
            arcBounds,
            -90f,
            angle,
            false,
            paint,
        )
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        drawBounds.set(bounds)
    }

    /**
     * Set the stroke width.
     * @param width The stroke width in pixels.
     */
    fun setStrokeWidth(width: Float) {
        paint.strokeWidth = width
        drawBounds.set(bounds)
        invalidate()
    }
}
