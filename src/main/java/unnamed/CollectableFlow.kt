/*
 * Re-declares u51's suspending a(collector) so implementers must supply it.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

interface CollectableFlow<T> : u51<T> {
    override suspend fun a(collector: FlowCollector<T>)
}
