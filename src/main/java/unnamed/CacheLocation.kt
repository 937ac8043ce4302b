package unnamed

/**
 * Records which source completed a request; MEMORY_CACHE means it completed immediately.
 */
enum class CacheLocation {
    /** The request was completed immediately from the memory cache. */
    MEMORY_CACHE,

    /** The request was completed from the memory. */
    MEMORY,

    /** The request was completed from the disk cache. */
    DISK,

    /** The request was completed from the network. */
    NETWORK
}
