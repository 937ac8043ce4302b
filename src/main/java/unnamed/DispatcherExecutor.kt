package unnamed

import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import java.util.concurrent.Executor

/**
 * An executor that runs its tasks on the given dispatcher, or in place when no dispatch is needed.
 */
class DispatcherExecutor : Executor {
    /**
     * This must be assigned before the first execute or toString call, or lateinit access throws.
     */
    lateinit var dispatcher: CoroutineDispatcher
    override fun execute(runnable: Runnable) {
        with (dispatcher) {
            // The runnable runs inline on the calling thread when the dispatcher says no dispatch
            // is needed.
            if (isDispatchNeeded(EmptyCoroutineContext)) {
                dispatch(EmptyCoroutineContext, runnable)
            } else {
                runnable.run()
            }
        }
    }

    override fun toString(): String = dispatcher.toString()
}
