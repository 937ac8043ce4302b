package unnamed

import android.graphics.Canvas
import android.graphics.Paint
import android.view.View
import kotlin.math.abs

/** Draws what a row swiped sideways uncovers: its [SwipeBackground]. */
object SwipeDrawer {

    private val paint = Paint()

    /**
     * Fills the part of [itemView]'s place that the swipe by [dX] uncovers with the background's
     * colour (the active one once the row is past half its width, where letting go removes it) and
     * draws its icon at the middle of the uncovered edge.
     */
    fun draw(canvas: Canvas, itemView: View, background: SwipeBackground, dX: Float) {
        if (dX == 0f) return
        val left = if (dX < 0) itemView.right + dX.toInt() else itemView.left
        val right = if (dX < 0) itemView.right else itemView.left + dX.toInt()
        paint.color = background.getBackgroundColor(abs(dX) >= itemView.width / 2f)
        canvas.drawRect(left.toFloat(), itemView.top.toFloat(), right.toFloat(), itemView.bottom.toFloat(), paint)

        val icon = background.icon
        val size = minOf(icon.intrinsicWidth.takeIf { it > 0 } ?: itemView.height / 3, itemView.height)
        val margin = (itemView.height - size) / 2
        val top = itemView.top + margin
        val iconLeft = if (dX < 0) itemView.right - margin - size else itemView.left + margin
        icon.setBounds(iconLeft, top, iconLeft + size, top + size)
        canvas.save()
        canvas.clipRect(left, itemView.top, right, itemView.bottom)
        icon.draw(canvas)
        canvas.restore()
    }
}
