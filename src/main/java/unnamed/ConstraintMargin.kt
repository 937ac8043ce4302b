package unnamed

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
    setRoundedBackground(space, strokeColor)
}
