package unnamed

/**
 * Source that exposes a [DataChannel] and a [DataSink].
 */
interface ChannelSource<T> {
    /**
     * Read-only members; the shown code sets no rule on whether each read returns the same
     * instance.
     */
    val channel: DataChannel<T>

    val scope: DataSink
}
