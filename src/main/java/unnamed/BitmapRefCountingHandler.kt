/*
 * On each successful image load backed by a BitmapDrawable, hands the bitmap to the reference
 * counter; other drawable types are ignored.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable

class BitmapRefCountingHandler(
  private val referenceCounter: BitmapReferenceCounter
) : ImageRequestListener(null) {
  override suspend fun onSuccess(result: DrawableResult) {
    val bitmap = (result.drawable as? BitmapDrawable)?.bitmap

    bitmap?.let { referenceCounter.a(it, false) }
  }
}
