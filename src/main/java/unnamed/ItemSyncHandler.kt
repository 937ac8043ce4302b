package unnamed

/**
 * Defines how to process an item of type [T].
 */
interface ItemSyncHandler<T : Any> {
    /**
     * Determines if a given item should be processed by this [ItemSyncHandler].
     *
     * @param data the item to check.
     *
     * @return true unless an implementation decides otherwise.
     */
    fun isAccepted(data: T): Boolean = true

    /**
     * A function to create a key for a flow item.
     */
    fun keyOf(flowItem: T): String

    /**
     * Processes the given flow item and returns the result.
     */
    suspend fun process(
        cacheLookup: BitmapPool,
        flowItem: T,
        flowSyncResponse: FlowSyncResponse,
        metadataUpdateCallback: MetadataUpdateCallback
    ): AbstractBase?
}
