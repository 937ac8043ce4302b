package unnamed

import kotlin.coroutines.CoroutineContext

/**
 * Abstract base class for context elements implementing the element-specific [key].
 */
public abstract class u(
    public final override val key: CoroutineContext.Key<*>
) : CoroutineContext.Element
