package unnamed

/**
 * Loads a [T] from a [LoadSource].
 *
 * @param[T] output type
 */
interface AsyncLoader<T> {
    /**
     * Suspends, so it must be called from a coroutine or another suspend function.
     */
    suspend fun load(input: LoadSource): T
}
