/*
 * Suspends until a Play services Task finishes, then returns its result, rethrows its exception,
 * or cancels the caller if the task was cancelled. A task that has already finished is handled
 * without suspending. Otherwise a completion listener resumes the coroutine, and an optional token
 * source is cancelled when the coroutine is.
 */
package unnamed

import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.concurrent.CancellationException

suspend fun <T> Task<T>.await(): T = awaitWithCancellation(null)

suspend fun <T> Task<T>.awaitWithCancellation(cancellationTokenSource: CancellationTokenSource?): T {
    if (isComplete) {
        val e = exception
        return if (e == null) {
            if (isCanceled) {
                throw CancellationException("Task $this was cancelled normally.")
            } else {
                result
            }
        } else {
            throw e
        }
    }

    return suspendCancellableCoroutine { cont ->
        addOnCompleteListener(DirectExecutor, OnCompleteListener {
            val e = it.exception
            if (e == null) {
                // A cancelled task cancels the coroutine, which then throws CancellationException
                // to the caller.
                if (it.isCanceled) cont.cancel() else cont.resume(it.result)
            } else {
                cont.resumeWithException(e)
            }
        })
        cancellationTokenSource?.let {
            cont.invokeOnCancellation { cancellationTokenSource.cancel() }
        }
    }
}
