/*
 * Turns an image source into a drawable for a view and reports each stage through callbacks. Local
 * data resolves at once; a remote url is fetched, sampled down to the requested width and cached.
 * Every overload and top-level helper funnels into the full ImageLoader.load, and they differ only
 * in parameter names and in which defaults they keep. Loads share three pieces of state: the
 * in-flight call and the cleared callback for each view, held in weak maps, and a bitmap cache
 * keyed by url and width. Views may only be changed on the main thread, so results are posted back
 * there before they are applied.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.util.LruCache
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.util.WeakHashMap

/** How a loaded image is decoded: no wider than [width] pixels (0: as it comes). */
data class ImageOptions(val width: Int = 0) {
    companion object {
        @JvmField val DEFAULT = ImageOptions()

        /** Decodes no wider than [view] (its laid-out width, else the screen's); the height follows the image. */
        @JvmStatic
        fun forView(view: View) = ImageOptions(width = view.width.takeIf { it > 0 } ?: view.resources.displayMetrics.widthPixels)
    }
}

/**
 * Each alias is ImageOptions itself, not a wrapper type.
 */
typealias AspectImageOptions = ImageOptions
typealias ImageLoadOptions = ImageOptions
typealias ImageRequestOptions = ImageOptions

/**
 * Both return the one shared DEFAULT instance, as defaultSize does.
 */
fun defaultOptions() = ImageOptions.DEFAULT
fun defaultImageOptions() = ImageOptions.DEFAULT

/** The plain stand-in shown while an image loads or when it fails. */
fun placeholder(): Drawable = ColorDrawable(ThemeColors.placeholderColor)

/**
 * Loads images for views: remote urls are fetched with OkHttp and decoded with BitmapFactory off
 * the main thread (decoded bitmaps are kept in a memory cache); bitmaps, drawables and drawable
 * resources are used at once. A new load for a view cancels the one still running for it. When the
 * view is an ImageView it gets the placeholder, then the image (or the error drawable); the
 * callbacks run on the main thread after that.
 */
object ImageLoader {
    // One client is shared by all loads, so its connection pool and dispatcher are reused.
    private val client = OkHttpClient()
    private val mainHandler = Handler(Looper.getMainLooper())
    // Holds the call still in flight for each view; deliver compares against it to drop superseded
    // results.
    private val running = WeakHashMap<View, Call>()
    // Holds the onLoadCleared of the network load still in flight for each view; it is invoked
    // with null when a newer load replaces that load.
    private val cancelCallbacks = WeakHashMap<View, (Drawable?) -> Unit>()
    // The budget is an eighth of the maximum heap in bytes, so a 256 MB maximum gives 32 MB;
    // sizeOf charges each bitmap its byteCount.
    private val memoryCache = object : LruCache<String, Bitmap>((Runtime.getRuntime().maxMemory() / 8).toInt()) {
        override fun sizeOf(key: String, value: Bitmap) = value.byteCount
    }

    // Order matters: the previous load for this view is cancelled, and its cleared callback fired,
    // before the placeholder is set. Sources other than a remote image or a non-blank string
    // finish synchronously, and so does a cache hit, in both cases before this returns.
    fun load(
        view: View,
        source: Any?,
        placeholder: Drawable? = null,
        loadFailedPlaceholder: Drawable? = null,
        shouldFadeInInFlightPlaceholder: Boolean = false,
        builder: ImageOptions = ImageOptions.DEFAULT,
        onStartLoad: (Drawable?) -> Unit = {},
        onLoadFailed: (Drawable?) -> Unit = {},
        onResourceReady: (Drawable?) -> Unit = {},
        onLoadCleared: (Drawable?) -> Unit = {},
        shouldCacheMemory: Boolean = true,
    ) {
        // Cancelling is not enough on its own, because a result already posted to the main handler
        // still runs; deliver's identity check covers that case.
        running.remove(view)?.cancel()
        // Only network loads register a cleared callback, so replacing a local or cached load
        // fires nothing here.
        cancelCallbacks.remove(view)?.invoke(null)
        val imageView = view as? ImageView
        // A null placeholder clears whatever image the view showed before.
        imageView?.setImageDrawable(placeholder)
        onStartLoad(placeholder)

        // Shared by every outcome. It clears this view's entries, which are keyed only by view, so
        // it must not run for a superseded call; deliver ensures that.
        fun finish(drawable: Drawable?) {
            running.remove(view)
            cancelCallbacks.remove(view)
            // Null means failure: no local drawable, an unparseable url, a network error, a
            // non-2xx response or undecodable bytes.
            if (drawable == null) {
                imageView?.setImageDrawable(loadFailedPlaceholder)
                onLoadFailed(loadFailedPlaceholder)
                return
            }
            imageView?.setImageDrawable(drawable)
            // Starts the view fully transparent and animates it to opaque with the default
            // duration. This also happens for cache hits and local sources.
            if (shouldFadeInInFlightPlaceholder) imageView?.apply { alpha = 0f; animate().alpha(1f) }
            onResourceReady(drawable)
        }

        // A blank string yields no url and falls through to localDrawable. That returns null for a
        // String, so the load fails.
        val url = when (source) {
            is ImageSource.RemoteImage -> source.url
            is ImageSource2.Remote -> source.url
            is String -> source.takeIf { it.isNotBlank() }
            else -> null
        }
        if (url == null) {
            finish(localDrawable(view.context, source))
            return
        }
        // The width is part of the key because one url decoded for different widths gives
        // different bitmaps, for example url@0 and url@300.
        val cacheKey = "$url@${builder.width}"
        // A hit wraps the cached bitmap in a new BitmapDrawable; the cache stores only bitmaps.
        memoryCache.get(cacheKey)?.let { return finish(toDrawable(view.context, it)) }

        // toHttpUrlOrNull gives null for anything but an http or https url, so such strings fail
        // without a request.
        val httpUrl = url.toHttpUrlOrNull() ?: return finish(null)
        val call = client.newCall(Request.Builder().url(httpUrl).build())
        // Registered before enqueue, so that deliver's check sees this call as current.
        running[view] = call
        cancelCallbacks[view] = onLoadCleared
        call.enqueue(object : Callback {
            // Also reached when the call is cancelled; deliver then finds it is no longer current
            // and drops it.
            override fun onFailure(call: Call, e: IOException) {
                deliver(call, null)
            }

            // Runs on OkHttp's worker thread, so decoding stays off the main thread; use closes
            // the response on every path.
            override fun onResponse(call: Call, response: Response) {
                val bitmap = try {
                    response.use { if (it.isSuccessful) decode(it.body!!.bytes(), builder) else null }
                } catch (e: IOException) {
                    null
                }
                // Only successful decodes are cached, and the cache is written even if this call
                // has since been superseded.
                if (bitmap != null && shouldCacheMemory) memoryCache.put(cacheKey, bitmap)
                deliver(call, bitmap)
            }

            // A load cancelled or replaced meanwhile delivers nothing.
            private fun deliver(call: Call, bitmap: Bitmap?) {
                // This is an identity comparison. A later load for the same view has replaced or
                // removed the entry, so this result is dropped without any callback.
                mainHandler.post { if (running[view] === call) finish(bitmap?.let { toDrawable(view.context, it) }) }
            }
        })
    }

    // No placeholders, no fade, the default width, and memory caching on.
    fun load(
        imageView: ImageView,
        imageResource: Any?,
        onLoadStart: (Drawable?) -> Unit = {},
        onLoadError: (Drawable?) -> Unit = {},
        onLoadSuccess: (Drawable?) -> Unit = {},
        onLoadCleared: (Drawable?) -> Unit = {},
    ) = load(imageView as View, imageResource, onStartLoad = onLoadStart, onLoadFailed = onLoadError,
        onResourceReady = onLoadSuccess, onLoadCleared = onLoadCleared)

    // resultSize takes precedence over placeholderSize. Neither affects the placeholder, which
    // stays null here.
    fun loadImage(
        imageView: ImageView,
        source: Any?,
        placeholderSize: ImageOptions? = null,
        resultSize: ImageOptions? = null,
        onLoadStartBlock: (Drawable?) -> Unit = {},
        onLoadFailBlock: (Drawable?) -> Unit = {},
        onLoadSuccess: (Drawable?) -> Unit = {},
        onLoadCanceledBlock: (Drawable?) -> Unit = {},
    ) = load(imageView, source, builder = resultSize ?: placeholderSize ?: ImageOptions.DEFAULT,
        onStartLoad = onLoadStartBlock, onLoadFailed = onLoadFailBlock, onResourceReady = onLoadSuccess,
        onLoadCleared = onLoadCanceledBlock)

    // The arguments are positional: the placeholder and error drawables change places relative to
    // this signature's order, and fade-in is always off.
    fun loadImage(
        viewComponent: View,
        imageSource: Any?,
        errorImage: Drawable?,
        placeholderImage: Drawable?,
        shouldCacheMemory: Boolean,
        imageOptions: ImageOptions,
        onBeforeLoad: (Drawable?) -> Unit = {},
        onError: (Drawable?) -> Unit = {},
        onLoad: (Drawable?) -> Unit = {},
        onCanceled: (Drawable?) -> Unit = {},
    ) = load(viewComponent, imageSource, placeholderImage, errorImage, false, imageOptions,
        onBeforeLoad, onError, onLoad, onCanceled, shouldCacheMemory)

    fun defaultSize() = ImageOptions.DEFAULT

    fun createPlaceholder() = placeholder()

    // Resolves everything that needs no network. An Int is taken as a drawable resource id, and a
    // String falls into else and gives null.
    private fun localDrawable(context: Context, source: Any?): Drawable? = when (source) {
        is ImageSource.LocalImage -> toDrawable(context, source.bitmap)
        is ImageSource2.LocalBitmap -> toDrawable(context, source.bitmap)
        is ImageSource2.LocalResource -> ContextCompat.getDrawable(context, source.resourceId)
        is Int -> ContextCompat.getDrawable(context, source)
        is Bitmap -> toDrawable(context, source)
        is Drawable -> source
        else -> null
    }

    // Passing the context's resources gives the drawable the screen's density.
    private fun toDrawable(context: Context, bitmap: Bitmap): Drawable = BitmapDrawable(context.resources, bitmap)

    /** Decodes at the largest power-of-two reduction that is still as wide as [options] asks. */
    private fun decode(bytes: ByteArray, options: ImageOptions): Bitmap? {
        // The first pass reads only the dimensions and allocates no pixels.
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeByteArray(bytes, 0, bytes.size, bounds)
        var sampleSize = 1
        // Doubles while the halved width still reaches the target. For a 2000 px image and width
        // 300 it goes 1, 2, 4 and stops at 2000/8 = 250 < 300, decoding at 500 px. Width 0 skips
        // the loop, as do undecodable bytes, which leave outWidth at -1.
        while (options.width > 0 && bounds.outWidth / (sampleSize * 2) >= options.width) {
            sampleSize *= 2
        }
        // Null when the bytes cannot be decoded, which finish treats as failure.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.size, BitmapFactory.Options().apply { inSampleSize = sampleSize })
    }
}

/**
 * resultOptions takes precedence over options, and useCrossfade becomes the fade-in flag.
 */
fun ImageView.load(
    imageSource: Any?,
    options: ImageOptions? = null,
    resultOptions: ImageOptions? = null,
    placeholderDrawable: Drawable? = null,
    errorDrawable: Drawable? = null,
    useCrossfade: Boolean = false,
    onStart: (Drawable?) -> Unit = {},
    onSuccess: (Drawable?) -> Unit = {},
    onError: (Drawable?) -> Unit = {},
    onCancel: (Drawable?) -> Unit = {},
) = ImageLoader.load(this, imageSource, placeholderDrawable, errorDrawable, useCrossfade,
    resultOptions ?: options ?: ImageOptions.DEFAULT, onStart, onError, onSuccess, onCancel)

/**
 * requestSize goes to options and modifiers to resultOptions, so modifiers wins when both are
 * given. onEnd fires only when a network load is replaced.
 */
fun ImageView.loadImage(
    imageUrl: Any?,
    requestSize: ImageOptions? = null,
    modifiers: ImageOptions? = null,
    onStart: (Drawable?) -> Unit = {},
    onError: (Drawable?) -> Unit = {},
    onSuccess: (Drawable?) -> Unit = {},
    onEnd: (Drawable?) -> Unit = {},
) = load(imageUrl, requestSize, modifiers, onStart = onStart, onSuccess = onSuccess, onError = onError, onCancel = onEnd)

fun ImageView.loadImage(
    imageUrl: Any?,
    onLoadFailed: (Drawable?) -> Unit,
    onResourceReady: (Drawable?) -> Unit,
    onLoadCleared: (Drawable?) -> Unit,
) = load(imageUrl, onSuccess = onResourceReady, onError = onLoadFailed, onCancel = onLoadCleared)

/** Loads [model] into [imageView], or the redacted stand-in at [redactionUrl] when one is given. */
fun loadImage(imageView: ImageView, model: Any?, placeholder: Drawable?, redactionUrl: String?) =
    imageView.load(redactionUrl ?: model, placeholderDrawable = placeholder)

/**
 * There is no placeholder, so the view is cleared until the result arrives.
 */
fun display(imageView: ImageView, imageSource: Any?) = imageView.load(imageSource)
