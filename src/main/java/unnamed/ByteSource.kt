package unnamed

import okio.Buffer
import okio.Timeout
import java.io.Closeable
import java.io.IOException

/**
 * Supplies a stream of bytes.
 */

interface ByteSource : Closeable {

    /**
     * Reads up to `byteCount` bytes from this source into `sink` and returns the count read.
     */
    fun read(sink: Buffer, byteCount: Long): Long

    /**
     * Returns the timeout for this source.
     */
    fun timeout(): Timeout

    /**
     * Closes this source.
     */
    @Throws(IOException::class)
    override fun close()
}
