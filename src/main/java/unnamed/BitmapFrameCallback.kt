package unnamed

import android.graphics.Bitmap

/**
 * Callback handler for performing work based on a bitmap's frame.
 */
interface BitmapFrameCallback {
    /**
     * Returns whether the given bitmap can be used as a frame.
     */
    fun isFrameUsable(bitmap: Bitmap): Boolean

    /**
     * Called to retrieve a frame for the given key.
     */
    fun onFrameRequested(key: CacheKey): CacheResult

    /**
     * Receives a frame index.
     */
    fun onFrameIndex(index: Int)

    /**
     * Receives a ready frame together with its key and frame index.
     */
    fun onFrameReady(
        key: CacheKey,
        bitmap: Bitmap,
        fromCache: Boolean,
        index: Int
    )

    /**
     * This takes no arguments, so it signals only that work ended, with no key, frame or result.
     */
    fun onFinished()
}
