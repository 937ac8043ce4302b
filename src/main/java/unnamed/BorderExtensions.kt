package unnamed

import android.view.View

/**
 * Gives the view a rounded background of [color], with corners of [radius] dp.
 */
fun View.setBorder(radius: Int, color: Int) = setRoundedBackground(radius, color)

fun View.applyRoundedBackground(radius: Int, color: Int) = setRoundedBackground(radius, color)
