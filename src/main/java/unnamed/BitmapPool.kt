/*
 * Declares the contract for a bitmap pool: returning bitmaps, fetching by size and config, and
 * trimming.
 */
package unnamed

import android.graphics.Bitmap

interface BitmapPool {
    fun trimMemory(level: Int)

    fun put(bitmap: Bitmap)

    operator fun get(width: Int, height: Int, config: Bitmap.Config): Bitmap

    fun getDirty(width: Int, height: Int, config: Bitmap.Config): Bitmap
}
