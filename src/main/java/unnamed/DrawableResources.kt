/*
 * Loads drawables by resource id, either through AppCompatResources with a Context or through
 * ResourcesCompat with given Resources and an optional theme; DrawableLoader and ResourceDrawables
 * lead to the same Context path.
 */
package unnamed

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.res.ResourcesCompat

/** Drawables from the app's resources (null when the id names none). */
object DrawableResources {
    @JvmStatic
    fun getDrawable(context: Context, id: Int): Drawable? = AppCompatResources.getDrawable(context, id)

    fun load(context: Context, id: Int) = getDrawable(context, id)

    @JvmStatic
    fun getDrawable(resources: Resources, id: Int, theme: Resources.Theme?): Drawable? =
        ResourcesCompat.getDrawable(resources, id, theme)
}

typealias DrawableLoader = DrawableResources

object ResourceDrawables {
    @JvmStatic
    fun getDrawable(context: Context, id: Int) = DrawableResources.getDrawable(context, id)
}
