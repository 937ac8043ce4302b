package unnamed

/**
 * A pending result that can be completed with a value or with a failure.
 */
interface ResultObserver<T> : PendingResult2<T> {
    /**
     * Completes with the [value].
     */
    fun onValue(value: T): Boolean

    /**
     * Completes with the [throwable].
     */
    fun onFailure(throwable: Throwable): Boolean
}
