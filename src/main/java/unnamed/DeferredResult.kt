package unnamed

/**
 * A coroutine that is also a [PendingResult2], exposing its completed result of type [T]
 * as [value].
 */
public open class DeferredResult<T>(
    parentContext: ExecutionContext,
    active: Boolean
) : BaseCoroutine<T>(parentContext, initParentJob = true, active = active), PendingResult2<T> {
    /**
     * Unchecked cast of the completed value to T.
     */
    override val value: T get() = getCompletedValue() as T
}
