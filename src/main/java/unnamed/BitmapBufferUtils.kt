/*
 * Holds a byte-sequence search over jn plus two helpers that keep bitmap configs away from
 * HARDWARE. The search jumps between candidate starts from F and confirms each one with S.
 */
package unnamed

import okio.ByteString
import android.graphics.Bitmap
import android.os.Build

object BitmapBufferUtils {

    @JvmStatic
    fun jn.indexOf(
        bytes: ByteString,
        fromIndex: Long,
        toIndex: Long
    ): Long {
        // An empty pattern is rejected here, because bytes[0] below needs at least one byte.
        require(bytes.size > 0) { "bytes is empty" }

        val firstByte = bytes[0]

        // This is the last start index plus one. For toIndex 10 and a 3-byte pattern it is 8, so
        // starts 0 to 7 can fit.
        val byteCount = toIndex - bytes.size + 1
        var index = fromIndex

        while (index < byteCount) {
            val startPos = F(firstByte, index, byteCount)

            if (startPos == -1L || S(startPos, bytes)) {
                return startPos
            }

            // Moving one past a rejected candidate keeps the loop from stalling on the same
            // position.
            index = startPos + 1
        }

        return -1
    }

    @JvmStatic
    fun isHardwareConfig(config: Bitmap.Config): Boolean {
        // HARDWARE exists only from API 26, so the SDK check comes first.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && config == Bitmap.Config.HARDWARE
    }

    @JvmStatic
    fun sanitizeConfig(config: Bitmap.Config?): Bitmap.Config {
        // A null config or a HARDWARE config falls back to ARGB_8888.
        return if (config == null || isHardwareConfig(config)) {
            Bitmap.Config.ARGB_8888
        } else {
            config
        }
    }

}
