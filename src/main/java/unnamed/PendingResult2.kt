package unnamed

import kotlinx.coroutines.Job

/**
 * An asynchronous job that produces a value.
 */
interface PendingResult2<T> : Job {

    /**
     * Returns the value of the completed operation.
     */
    val value: T

    /**
     * Suspends until the operation completes and returns its value.
     */
    suspend fun awaitValue(): T

    /**
     * Returns the exception of the operation.
     */
    val error: Throwable?
}
