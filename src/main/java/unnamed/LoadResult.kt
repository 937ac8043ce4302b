package unnamed

/** What a successful load gives to its [LoadListener]. */
interface LoadResult
