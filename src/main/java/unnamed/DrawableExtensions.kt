package unnamed

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

/**
 * Convert this [Drawable] to a [Bitmap].
 *
 * * If this is a [BitmapDrawable], its [bitmap][BitmapDrawable.getBitmap] must be non-null.
 * * Otherwise, the returned [Bitmap] will be [width] and [height].
 *
 * @param width The width to return the [Bitmap] with for non-[BitmapDrawable]s.
 * @param height The height to return the [Bitmap] with for non-[BitmapDrawable]s.
 * @param config The returned image's [Bitmap.Config]. Defaults to
 *  [ARGB_8888][Bitmap.Config.ARGB_8888] if it is null.
 */

fun Drawable.toBitmap(
    width: Int = intrinsicWidth,
    height: Int = intrinsicHeight,
    config: Bitmap.Config? = null
): Bitmap {
    if (this is BitmapDrawable) {
        val bitmap = bitmap ?: throw IllegalArgumentException("bitmap is null")
        // The existing bitmap is reused when config is unspecified or matches. It is returned
        // as-is at the same size, or as a scaled copy otherwise. A config mismatch falls through
        // to redraw.
        if (config == null || bitmap.config == config) {
            if (width == bitmap.width && height == bitmap.height) {
                return bitmap
            }
            return Bitmap.createScaledBitmap(bitmap, width, height, /* filter= */ true)
        }
    }

    // Drawing requires bounds set to the target size. The old bounds are restored afterwards so
    // the drawable's layout elsewhere is unchanged.
    val oldLeft = getBounds().left
    val oldTop = getBounds().top
    val oldRight = getBounds().right
    val oldBottom = getBounds().bottom

    // Sizes must be positive. Drawables without an intrinsic size report -1, so pass width and
    // height explicitly.
    val bitmap = Bitmap.createBitmap(width, height, config ?: Bitmap.Config.ARGB_8888)
    setBounds(0, 0, width, height)
    draw(Canvas(bitmap))

    setBounds(oldLeft, oldTop, oldRight, oldBottom)
    return bitmap
}

/** This drawable as a bitmap of its own size. */
fun Drawable.toBitmapWithDefaults(): Bitmap = toBitmap()
