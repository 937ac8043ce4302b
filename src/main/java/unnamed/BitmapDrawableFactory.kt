/*
 * Wraps an already decoded Bitmap in a BitmapDrawable built with the load options' context
 * resources, and reports the result as coming from memory.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable

/**
 * [ItemSyncHandler] to create [BitmapDrawable] for [Bitmap].
 */
class BitmapDrawableFactory : ItemSyncHandler<Bitmap> {

    override fun isAccepted(data: Bitmap): Boolean = super.isAccepted(data)

    /**
     * Returns null, so no key is derived for a Bitmap.
     */
    override fun keyOf(data: Bitmap): String? = null

    override suspend fun process(
        bitmapPool: BitmapReusePool,
        data: Bitmap,
        targetSize: TargetSize,
        options: LoadOptions
    ): AbstractBase = DrawableFetchResult(
        BitmapDrawable(options.context.resources, data),
        false,
        CacheLocation.MEMORY
    )

}
