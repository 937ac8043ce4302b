package unnamed

import android.graphics.Bitmap
import java.io.ByteArrayOutputStream

/** Turns a bitmap into the JPEG bytes that are uploaded. */
object BitmapCompressor {

    /** JPEG quality (0 to 100) when the caller gives none: full quality. */
    private const val FULL_QUALITY = 100

    /** The JPEG bytes of [bitmap] at [quality], or null when the bitmap can't be compressed. */
    @JvmStatic
    fun compressToBytes(bitmap: Bitmap, quality: Int?): ByteArray? {
        val out = ByteArrayOutputStream()
        return if (bitmap.compress(Bitmap.CompressFormat.JPEG, quality ?: FULL_QUALITY, out)) out.toByteArray() else null
    }
}
