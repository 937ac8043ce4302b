/*
 * Draws a drag-handle panel with rounded top corners and a border along its top, plus a short
 * rounded bar centered near its top edge. The constructor installs the background drawable, adds
 * the bar and positions it with ConstraintSet constraints applied to this layout.
 */
package com.elmemex.common.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.InsetDrawable
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import unnamed.ThemeColors
import unnamed.lookup

/**
 * A view to be used as a drag handle.
 */
class DragHandleView : ConstraintLayout {

    // region Initialization

    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : super(context, attrs, defStyleAttr) {
        // With clipToOutline set, content is clipped to the outline taken from this rounded
        // background.
        this.background = getBackgroundDrawable()
        clipToOutline = true

        val line = View(context).apply {
            id = View.generateViewId()
            // A pill-shaped bar with a corner radius from the lookup of 3, drawn in the handle
            // color.
            background = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                cornerRadius = 3.lookup().toFloat()
                setColor(ThemeColors.handle)
            }
        }
        addView(line)
        ConstraintSet().apply {
            clone(this)
            // The bar is the lookup of 70 wide and the lookup of 5 tall, centered horizontally in
            // the parent (id 0). Sides 3 and 4 are TOP and BOTTOM, giving a top margin of the
            // lookup of 15 and a bottom margin of the lookup of 5.
            constrainHeight(line.id, 5.lookup())
            constrainWidth(line.id, 70.lookup())
            centerHorizontally(line.id, 0)
            connect(line.id, 3, 0, 3, 15.lookup())
            connect(line.id, 4, 0, 4, 5.lookup())
            applyTo(this@DragHandleView)
        }
    }

    // endregion

    // region Internal API

    private fun getBackgroundDrawable(): Drawable {
        val borderWidth = 2.lookup()
        val borderRadius = 20.lookup().toFloat()
        val background = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            // Eight radii given as x/y pairs for the top-left, top-right, bottom-right and
            // bottom-left corners, so only the top corners are rounded.
            cornerRadii = floatArrayOf(
                borderRadius,
                borderRadius,
                borderRadius,
                borderRadius,
                0f,
                0f,
                0f,
                0f
            )
            setColor(ThemeColors.surface)
            setStroke(borderWidth, ThemeColors.border)
        }
        // Negative insets on the left, right and bottom extend the drawable by the border width
        // past those edges. This moves those sides of the stroke outside the view, so the border
        // shows only along the top.
        return InsetDrawable(background, -borderWidth, 0, -borderWidth, -borderWidth)
    }

    // endregion
}
