package unnamed

import android.graphics.drawable.Drawable
import android.graphics.drawable.DrawableWrapper

/**
 * A tab's icon drawn at a fixed size, whatever the size of the drawable it shows.
 */
class TabIcon(icon: Drawable, private val width: Int, private val height: Int) : DrawableWrapper(icon) {

    override fun getIntrinsicWidth(): Int = width

    override fun getIntrinsicHeight(): Int = height
}
