/*
 * Declares a coroutine Job that can also report the exception describing its cancellation.
 */
package unnamed

import kotlinx.coroutines.Job
import java.util.concurrent.CancellationException

public interface JobWithCancellation : Job {
    public fun cancellationException(): CancellationException
}
