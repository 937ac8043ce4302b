package unnamed

/**
 * Looks up values in the strong and weak memory caches.
 */
class MemoryCacheCoordinator(
        private val referenceCounter: ReferenceCounter,
        private val strongMemoryCache: StrongMemoryCache,
        private val weakMemoryCache: BitmapFrameCallback
) {

    /** Get the value with [key] from the cache. */
    fun lookupCached(key: CacheKey.MemoryKey?): CacheResult.Value? {
        // A null key returns null without touching either cache.
        if (key == null) return null

        // The weak cache is consulted only when the strong cache misses.
        val cached = strongMemoryCache[key] ?: weakMemoryCache[key]
        if (cached != null) {
            // Incremented on every hit, including repeated lookups of the same key.
            referenceCounter.increment(cached.value)
        }
        return cached
    }
}
