/*
 * Exposes a coroutine Job as a ListenableFuture. Results are stored in a SettableFuture through
 * complete, and every future method delegates to it. When the job ends, a completion handler
 * copies cancellation or failure into the settable future.
 */
package unnamed

import androidx.work.impl.utils.futures.SettableFuture
import com.google.common.util.concurrent.ListenableFuture
import kotlinx.coroutines.Job
import java.util.concurrent.CancellationException
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit

/**
 * ListenableFuture implementation backed by a [Job] and a
 * SettableFuture.
 */
class JobBackedFuture<R>(
    val job: Job,
    val deferred: SettableFuture<R> = SettableFuture.create()
) : ListenableFuture<R> {

    init {
        job.invokeOnCompletion { throwable ->
            if (throwable == null) {
                // A job that finishes normally must already have had complete called; otherwise
                // require throws IllegalArgumentException inside the handler.
                require(deferred.isDone())
            } else {
                // Cancelling the job cancels the future rather than failing it.
                if (throwable is CancellationException) {
                    deferred.cancel(true)
                } else {
                    // Unwraps one level, so callers of get see the underlying cause when there is
                    // one.
                    deferred.setException(throwable.cause ?: throwable)
                }
            }
        }
    }

    fun complete(value: R) {
        deferred.set(value)
    }

    override fun addListener(listener: Runnable, executor: Executor) {
        deferred.addListener(listener, executor)
    }

    /**
     * Cancels only the settable future; the job itself is not cancelled here.
     */
    override fun cancel(mayInterruptIfRunning: Boolean): Boolean {
        return deferred.cancel(mayInterruptIfRunning)
    }

    override fun isCancelled(): Boolean = deferred.isCancelled()

    override fun isDone(): Boolean = deferred.isDone()

    override fun get(): R {
        return deferred.get()
    }

    override fun get(timeout: Long, timeUnit: TimeUnit): R {
        return deferred.get(timeout, timeUnit)
    }
}
