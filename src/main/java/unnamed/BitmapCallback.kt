package unnamed

import android.graphics.Bitmap

/** Told of the bitmaps that loads give and release, and asked whether it takes one. */
interface BitmapCallback {
    fun onBitmapLoaded(bitmap: Bitmap, isNew: Boolean)

    fun acceptsBitmap(bitmap: Bitmap): Boolean

    fun onBitmapRecycled(bitmap: Bitmap)
}
