package unnamed

import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.FlowCollector

// Lets this collector receive every value of the given flow.
suspend fun <T> FlowCollector<T>.collectFlow(flow: u51<T>) {
    currentCoroutineContext().ensureActive()
    // The flow is handed this collector only once the caller is found still active.
    flow.a(this)
}
