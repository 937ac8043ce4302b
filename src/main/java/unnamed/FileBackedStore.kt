package unnamed

/**
 * Writes elements to files. Elements are serialized using the provided serializer and
 * the writes are synchronized.
 */
open class FileBackedStore<T: Any> internal constructor(
        private val fileOrchestrator: CacheFiles,
        private val serializer: Serializer<T>,
        private val handler: DataWriter
) : ElementSink<T> {

    open override fun write(element: T) {
        writeElement(element)
    }

    protected fun writeElement(element: T) {

        // If serialization yields null, the element is dropped: no lock is taken and nothing is
        // written.
        serializer.serialize(element)
                ?.toByteArray()
                ?.let { data ->
                    // lock around the file write
                    synchronized(this) {
                        writeBytes(data)
                    }
                }
    }

    /**
     * Returns false without writing when getFileAt gives no path for this byte count; writeElement
     * ignores the result.
     */
    private fun writeBytes(bytes: ByteArray) : Boolean {
        val path = fileOrchestrator.getFileAt(bytes.size)
        path ?: return false
        return handler.writeData(path, bytes, false, null)
    }
}
