/*
 * Declares a component that resolves image requests into disposables, with a Builder that
 * assembles its parts. The setters only record choices, and build1 fills in a default for each
 * missing part before passing everything to RealAppComponent. defaultCache splits one memory
 * budget between a bitmap pool and a strong memory cache. The two enabled flags swap pools and
 * caches for their no-op versions.
 */
package unnamed

import android.content.Context
import okhttp3.Call
import okhttp3.OkHttpClient
import io.reactivex.disposables.Disposable

internal interface AppComponent {
    fun resolve(request: ImageRequest): Disposable
    fun getDispatcher(): CacheKey
    class Builder(context: Context) {
        private val appContext: Context = context.applicationContext
        private var environment = RequestOptions.DEFAULT
        private var callFactory: Call.Factory? = null
        private var imageOptions: EventListener.Factory? = null
        private var registry: ComponentRegistry? = null
        private var config = LoaderOptions()
        private var logger: Logger? = null
        private var cache: CacheResult? = null
        /**
         * Despite its name this holds a memory percentage, which defaultCache turns into the total
         * budget through MemoryUtils.memorySize.
         */
        private var diskCacheSize = MemoryUtils.defaultMemoryPercentage(appContext)
        /**
         * Share of the total budget given to the bitmap pool; the rest goes to the strong memory
         * cache.
         */
        private var memoryCacheFraction = MemoryUtils.defaultPoolPercentage()
        private var memoryCacheEnabled = true
        private var diskCacheEnabled = true
        fun setRegistry(registry: ComponentRegistry): Builder = apply {
            this.registry = registry
        }
        fun setLogger(logger: Logger?): Builder = apply {
            this.logger = logger
        }
        fun build1(): AppComponent {
            // The pool passed next is taken from this same cache result, so the pool and the
            // caches built around it always stay paired.
            val cache = cache ?: defaultCache()
            return RealAppComponent(appContext, environment, cache.bitmapPool, cache,
                callFactory ?: defaultCallFactory(), imageOptions ?: EventListener.Factory.NONE,
                registry ?: ComponentRegistry(), config, logger)
        }
        /**
         * Lazily creates the default call factory with a disk cache.
         */
        private fun defaultCallFactory(): Call.Factory = lazyCallFactory {
            OkHttpClient.Builder().cache(DiskCacheUtils.createDefaultCache(appContext)).build()
        }
        /**
         * Builds the default memory cache, sized from the available memory.
         */
        private fun defaultCache(): CacheResult {
            val maxDiskCacheSize = MemoryUtils.memorySize(appContext, diskCacheSize)
            // For example, a total of 100 with a fraction of 0.5 gives the pool 50 and the strong
            // cache 50. With memoryCacheEnabled false the pool gets 0 and the strong cache gets
            // all 100. toInt truncates any fraction.
            val maxMemoryCacheSize = ((if (memoryCacheEnabled) memoryCacheFraction else 0.0) * maxDiskCacheSize).toInt()
            val maxBitmapSize = (maxDiskCacheSize - maxMemoryCacheSize).toInt()
            // A zero pool size picks UnpooledBitmapPool instead of a sized RealBitmapPool.
            val bitmapPool = if (maxMemoryCacheSize != 0) {
                RealBitmapPool(maxMemoryCacheSize, logger = logger)
            } else {
                UnpooledBitmapPool()
            }
            // diskCacheEnabled chooses between a weak memory cache and NullMemoryCache.
            val memoryCache = if (diskCacheEnabled) {
                RealWeakMemoryCache(logger)
            } else {
                NullMemoryCache
            }
            // Reference counting links the weak cache and the pool, but only when
            // memoryCacheEnabled is set.
            val bitmapCache = if (memoryCacheEnabled) {
                RealBitmapReferenceCounter(memoryCache, bitmapPool, logger)
            } else {
                NoOpBitmapCallback
            }
            val strongMemory = StrongMemoryCache.create(memoryCache, bitmapCache, maxBitmapSize, logger)
            return CacheResult(strongMemory, memoryCache, bitmapCache, bitmapPool)
        }
    }
    /**
     * create calls no setters, so every part comes from the Builder defaults.
     */
    companion object {

        /**
         * Creates a component with the default configuration.
         */
        fun create(context: Context): AppComponent = Builder(context).build1()
    }
}
