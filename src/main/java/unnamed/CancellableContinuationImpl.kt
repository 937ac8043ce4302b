/*
 * Ties a job to a result observer: construction attaches the optional parent job, and onValue and
 * onFailure both settle the job through tryComplete, with a failure stored wrapped in
 * HandledException. awaitValue and getCompletedValue cast the completed state back to T.
 */
package unnamed

class CancellableContinuationImpl<T>(parentJob: Job?) : StatefulJob(true), ResultObserver<T> {
    init {
        attachParent(parentJob)
    }

    override fun onValue(value: T): Boolean {
        return tryComplete(value)
    }

    override suspend fun awaitValue(): T {
        @Suppress("UNCHECKED_CAST")
        return awaitCompletion() as T
    }

    override fun getCompletedValue(): T {
        @Suppress("UNCHECKED_CAST")
        return completedState() as T
    }

    override fun onFailure(exception: Throwable): Boolean {
        return tryComplete(HandledException(exception))
    }

    override val completesOnCancel: Boolean
        get() = true
}
