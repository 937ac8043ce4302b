/*
 * A DataSink whose read returns null and whose write and flush do nothing.
 */
package unnamed

class EmptyDataSink : DataSink {
    override fun read(): Batch? {
        return null
    }

    override fun write(data: Batch) {}
    override fun flush(data: Batch) {}

}
