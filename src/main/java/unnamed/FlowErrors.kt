package unnamed

import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Utility object for handling exceptions in flows.
 *
 */
object FlowErrors {

    /**
     * Catches exceptions in the given [upstream] flow and applies the specified [action] function to handle them.
     *
     * @param upstream The [Flow] to collect values from.
     * @param action A suspending function that takes a [FlowCollector] and a [Throwable], allowing custom error handling.
     * @return A [Flow] that applies the specified [action] function to handle exceptions.
     */
    fun <T> catchFlow(
        upstream: Flow<T>,
        action: suspend FlowCollector<T>.(Throwable) -> Unit
    ): Flow<T> = CatchFlow(upstream, action)

    /**
     * Collects the given [Flow] into the provided [FlowCollector], catching exceptions thrown by the upstream.
     *
     * @param collector The [FlowCollector] to emit values into.
     * @return The [Throwable] thrown by the upstream, or `null` if no exception occurred.
     */
    private suspend fun <T> Flow<T>.catchImpl(collector: FlowCollector<T>): Throwable? {
        // Records any exception thrown by the downstream collector, so it can be told apart from
        // an upstream failure.
        val ref = Ref.ObjectRef<Throwable>()
        try {
            collect(CatchCollector(collector, ref))
        } catch (e: Throwable) {
            // A non-null prev means a downstream emit threw at some point during this collection.
            val prev = ref.element

            // Exceptions from downstream and the job's own cancellation are rethrown
            if (e.isSameThrowable(prev) || coroutineContext.isJobCancelledWith(e)) {
                throw e
            }

            // Downstream has failed before: rethrow, keeping the other exception as suppressed
            if (prev != null) {
                // When both sides failed, a cancellation never replaces the real error. The
                // non-cancellation exception is thrown and carries the other as suppressed.
                when (e) {
                    is CancellationException -> {
                        prev.addSuppressed(e)
                        throw prev
                    }
                    else -> {
                        e.addSuppressed(prev)
                        throw e
                    }
                }
            } else return e
        }
        // Upstream completed normally, so action is not called.
        return null
    }

    /**
     * Uses Throwable equality, which is identity unless a subclass overrides equals; a null ref
     * never matches.
     */
    private fun Throwable.isSameThrowable(ref: Throwable?) = ref != null && ref == this

    /**
     * Checks if the provided [coroutineContext] has a cancelled [Job] associated with it.
     * If a cancelled [Job] with the provided [Throwable] is found in the context, returns true.
     *
     * @param cause The [Throwable] to check for in the [coroutineContext].
     * @return `true` if a cancelled [Job] with the provided [cause] is found in the context, `false` otherwise.
     */
    @OptIn(InternalCoroutinesApi::class)
    private fun CoroutineContext.isJobCancelledWith(cause: Throwable): Boolean {
        // Without a Job in the context, the exception cannot be this job's own cancellation.
        val job = get(Job) ?: return false
        return job.isCancelled && cause.isSameThrowable(job.getCancellationException())
    }

    /**
     * A custom [Flow] implementation that collects the specified [upstream] [Flow] and
     * handles its exceptions using the provided [action] function.
     *
     * @param T The type of values emitted by the [upstream] flow.
     * @property upstream The upstream [Flow] to collect values from.
     * @property action A suspending function that takes a [FlowCollector] and a [Throwable], allowing custom error handling.
     */
    private class CatchFlow<T>(
        private val upstream: Flow<T>,
        private val action: suspend FlowCollector<T>.(Throwable) -> Unit
    ) : Flow<T> {
        override suspend fun collect(collector: FlowCollector<T>) {
            // action runs only for an upstream failure that did not come from downstream. It may
            // emit replacement values into the same collector.
            upstream.catchImpl(collector)?.let { collector.action(it) }
        }
    }

    /**
     * A custom [FlowCollector] implementation that wraps another [FlowCollector] and captures any exceptions
     * thrown by the wrapped collector.
     *
     * @param T The type of values emitted by the [downstream] flow.
     * @property downstream The downstream [FlowCollector] to collect values into.
     * @property ref A reference to an exception, initially `null`.
     */
    private class CatchCollector<T>(
        private val downstream: FlowCollector<T>,
        private val ref: Ref.ObjectRef<Throwable>
    ) : FlowCollector<T> {
        /**
         * Collects the given [value] into the [downstream] [FlowCollector].
         *
         * @param value The value to collect.
         */
        override suspend fun emit(value: T) {
            // Storing the exception before rethrowing lets catchImpl rethrow it rather than pass
            // it to action.
            try {
                downstream.emit(value)
            } catch (e: Throwable) {
                ref.element = e
                throw e
            }
        }
    }
}
