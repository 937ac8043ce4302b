/*
 * Forwards each stored bitmap and its allocation size to a frame callback. Lookups always return
 * null, and clearing or trimming memory does nothing.
 */
package unnamed

import android.graphics.Bitmap

class BitmapMemoryCache(
    private val weakMemoryCache: BitmapFrameCallback
) : MemoryCache {

    override fun get(key: CacheKey): CacheResult? = null

    override fun set(key: CacheKey, bitmap: Bitmap, isFinal: Boolean) {
        weakMemoryCache.onFrameReady(key, bitmap, isFinal, BitmapUtils.getAllocationSize(bitmap))
    }

    override fun clearMemory() {}
    override fun trimMemory(level: Int) {}
}
