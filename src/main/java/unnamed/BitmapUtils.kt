package unnamed

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File
import kotlin.math.max
import kotlin.math.roundToInt

/** Reads the photos that the image pickers leave in files. */
object BitmapUtils {

    /** The photo in [file] at full size; throws when there is no file or it isn't an image. */
    @JvmStatic
    fun decodeFile(file: File?): Bitmap =
        file?.let { BitmapFactory.decodeFile(it.path) } ?: throw IllegalArgumentException("Not an image: $file")

    @JvmStatic
    fun decodeBitmap(file: File?): Bitmap = decodeFile(file)
    fun decode(file: File?): Bitmap = decodeFile(file)
    fun loadBitmap(file: File?): Bitmap = decodeFile(file)

    /**
     * The photo in [file] made small enough to fit within [width] by [height], keeping its shape
     * (a smaller photo stays as it is); null when there is no file or it isn't an image.
     */
    @JvmStatic
    fun decodeScaled(file: File?, width: Int, height: Int): Bitmap? {
        if (file == null) return null
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(file.path, bounds)
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return null
        // Decoding at the largest power-of-two reduction that still covers the box saves memory;
        // the rest of the way is scaled.
        var sampleSize = 1
        while (bounds.outWidth / (sampleSize * 2) >= width && bounds.outHeight / (sampleSize * 2) >= height) {
            sampleSize *= 2
        }
        val options = BitmapFactory.Options().apply { inSampleSize = sampleSize }
        val bitmap = BitmapFactory.decodeFile(file.path, options) ?: return null
        val scale = minOf(width.toFloat() / bitmap.width, height.toFloat() / bitmap.height)
        if (scale >= 1f) return bitmap
        val scaledWidth = max(1, (bitmap.width * scale).roundToInt())
        val scaledHeight = max(1, (bitmap.height * scale).roundToInt())
        return Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true)
    }

    /** The bytes that [bitmap]'s pixels take in memory. */
    @JvmStatic
    fun getAllocationSize(bitmap: Bitmap): Int = bitmap.allocationByteCount

    fun isHardwareConfig(config: Bitmap.Config): Boolean = BitmapBufferUtils.isHardwareConfig(config)
}

/** The spark compose screen's name for the bitmap helpers. */
typealias BitmapFiles = BitmapUtils

/** The completion lists' names for the bitmap helpers. */
typealias BitmapLoader = BitmapUtils
typealias BitmapDecoder = BitmapUtils
