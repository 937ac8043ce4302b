package unnamed

internal interface BatchWriter {
    fun write(batch: Iterable<WorkSpec>)

    fun reset()
}
