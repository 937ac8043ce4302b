package unnamed

import android.graphics.drawable.Drawable
import android.view.View

/**
 * A view that an image load draws into: told when the load starts (with its placeholder), fails
 * (with its error drawable), succeeds (with the image) and when the image is released.
 */
interface ViewRenderer<T : View> {
    val view: T

    fun onLoadStarted(drawable: Drawable?)
    fun onLoadFailed(drawable: Drawable?)
    fun onResourceReady(result: Drawable)
    fun release()
}
