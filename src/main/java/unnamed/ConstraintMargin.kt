package unnamed

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup

/**
 * Sets a card apart: [space] dp of margin around it and a background of [strokeColor] with
 * corners rounded by the same space.
 */
fun View.setConstraintMargin(space: Int, strokeColor: Int) {
    val spacePx = lookup(space)
    (layoutParams as? ViewGroup.MarginLayoutParams)?.let {
        it.setMargins(spacePx, spacePx, spacePx, spacePx)
        layoutParams = it
    }
    background = GradientDrawable().apply {
        cornerRadius = spacePx.toFloat()
        setColor(strokeColor)
    }
}
