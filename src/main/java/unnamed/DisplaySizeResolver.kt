package unnamed

import android.content.Context

/**
 * Size resolver used to return the full size of the platform display size.
 * @param context Android context.
 */
data class DisplaySizeResolver(private val context: Context) : SizeProvider {

  /**
   * Fetches the full size of the platform display size.
   *
   * @return The size of the device's display.
   */
  override suspend fun fetchSize(): PixelSize = with(context.resources.displayMetrics) {
    // Full display width and height in pixels, read from the resources' display metrics.
    PixelSize(widthPixels, heightPixels)
  }
}
