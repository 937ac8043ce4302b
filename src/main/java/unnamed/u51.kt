package unnamed

import kotlinx.coroutines.flow.FlowCollector

/**
 * An asynchronous data stream whose values are passed to a [v51].
 */
public interface u51<T> {
    /**
     * Collects the given flow.
     */
    public suspend fun a(collector: FlowCollector<T>)
}
