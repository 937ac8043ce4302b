package unnamed

import android.graphics.drawable.GradientDrawable
import android.view.View

/**
 * Gives the view a rounded background of [color], with corners of [radius] dp.
 */
fun View.setBorder(radius: Int, color: Int) {
    background = GradientDrawable().apply {
        shape = GradientDrawable.RECTANGLE
        cornerRadius = radius.lookup().toFloat()
        setColor(color)
    }
}
