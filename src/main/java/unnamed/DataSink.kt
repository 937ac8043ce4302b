package unnamed

/** Where batches of events are kept until they are sent: read the next, write, flush. */
interface DataSink {
    fun read(): Batch?

    fun write(data: Batch)

    fun flush(data: Batch)
}

/** A channel that carries events of type [T]. */
interface DataChannel<T>
