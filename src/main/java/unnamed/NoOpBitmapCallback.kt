package unnamed

import android.graphics.Bitmap

/**
 * NoOp approach. Bitmap never accepted.
 */
object NoOpBitmapCallback : BitmapCallback {

    /**
     * Do nothing.
     */
    override fun onBitmapLoaded(bitmap: Bitmap, isNew: Boolean) {}

    /**
     * Bitmap never accepted.
     */
    override fun acceptsBitmap(bitmap: Bitmap): Boolean {
        return false
    }

    /**
     * Do nothing.
     */
    override fun onBitmapRecycled(bitmap: Bitmap) {}
}
