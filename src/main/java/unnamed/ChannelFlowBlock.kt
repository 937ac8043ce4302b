/*
 * Collecting this flow just runs the stored block with the given collector. The context, capacity
 * and overflow policy go unchanged to ChannelFlow.
 */
package unnamed

open class ChannelFlowBlock<T>(
    val block: suspend (ObservableCollection<T>) -> Unit,
    context: ExecutionContext,
    capacity: Int,
    onBufferOverflow: BufferOverflow
) : ChannelFlow<T>(context, capacity, onBufferOverflow) {

    override fun toString(): String = "block[$block] -> ${super.toString()}"

    override suspend fun collect(collector: ObservableCollection<T>) = block(collector)
}
