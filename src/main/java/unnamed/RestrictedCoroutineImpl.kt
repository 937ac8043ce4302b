/*
 * Base for coroutines with restricted suspension: construction fails with IllegalArgumentException
 * unless completion is null or has EmptyCoroutineContext, and context reports
 * EmptyCoroutineContext.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

internal abstract class RestrictedCoroutineImpl(completion: Continuation<Any?>?) : ui(completion) {
    init {
        require(completion === null || completion.context === EmptyCoroutineContext) { "Coroutines with restricted suspension must have EmptyCoroutineContext" }
    }
    override val context: CoroutineContext
        get() = EmptyCoroutineContext
}
