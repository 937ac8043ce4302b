/*
 * A bitmap pool that keeps nothing: put recycles the bitmap at once, both getters allocate a fresh
 * bitmap, and trimMemory has nothing to release.
 */
package unnamed

import android.graphics.Bitmap

class UnpooledBitmapPool : BitmapPool {

    // Public methods

    override fun put(bitmap: Bitmap) {
        bitmap.recycle()
    }

    override operator fun get(width: Int, height: Int, config: Bitmap.Config): Bitmap {
        // get simply delegates to getDirty, since every bitmap is newly created here.
        return getDirty(width, height, config)
    }

    override fun getDirty(width: Int, height: Int, config: Bitmap.Config): Bitmap {
        checkConfig(config)
        return Bitmap.createBitmap(width, height, config)
    }

    override fun trimMemory(level: Int) {
    }

    // Internal properties and methods

    private fun checkConfig(config: Bitmap.Config) {
        // Hardware configs are rejected because the bitmaps returned here must be mutable.
        if (BitmapUtils.isHardwareConfig(config)) throw IllegalArgumentException(
            "Cannot create a mutable hardware bitmap.",
        )
    }
}
