package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineDispatcher
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext

fun CoroutineContext.coroutineDispatcherOf(): CoroutineDispatcher {
    // Falls back to Dispatchers.Default when the context has no interceptor or its interceptor is not a
    // CoroutineDispatcher.
    return this[ContinuationInterceptor] as? CoroutineDispatcher ?: Dispatchers.Default
}
