/*
 * A frame callback that stores nothing: every frame lookup returns null, every notification is
 * ignored, and removeBitmap always reports false.
 */
package unnamed

import android.graphics.Bitmap
import unnamed.BitmapCache.Value
import unnamed.MemoryCache.Key

object NullMemoryCache : BitmapFrameCallback {

    override fun onFrameRequested(key: Key): Value? = null

    override fun onFrameIndex(index: Int) = Unit

    override fun onFrameReady(key: Key, bitmap: Bitmap, isLastFrame: Boolean, index: Int) = Unit

    override fun onFinished() = Unit

    override fun removeBitmap(bitmap: Bitmap): Boolean = false
}
