/*
 * A BitmapCache that stores nothing: every get returns null, and put, clear and onTrimMemory do
 * nothing.
 */
package unnamed

import android.graphics.Bitmap

object NoOpBitmapCache : BitmapCache {
	override fun onTrimMemory(level: Int) = Unit
	override fun clear() = Unit
	override fun get(key: CacheKey.Key): CacheResult.Value? = null
	override fun put(key: CacheKey.Key, bitmap: Bitmap, shouldReuseInMemory: Boolean) = Unit
}
