package unnamed

/** What an [AsyncLoader] loads from. */
interface LoadSource
