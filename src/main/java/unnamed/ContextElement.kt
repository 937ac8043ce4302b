/*
 * A singleton coroutine context element that serves as its own key.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

internal object ContextElement : CoroutineContext.Element, CoroutineContext.Key<ContextElement> {
    override val key: CoroutineContext.Key<*> get() = this
}
