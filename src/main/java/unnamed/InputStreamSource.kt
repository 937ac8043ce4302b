/*
 * Adapts a blocking InputStream to the Source interface by reading directly into the sink buffer's
 * tail segment, so no separate byte array is used; close() and timeout() go straight to the
 * wrapped stream and the given Timeout.
 */
package unnamed

import java.io.IOException
import java.io.InputStream

internal open class InputStreamSource(
        private val input: InputStream,
        private val timeout: Timeout
) : Source {

    @Throws(IOException::class)
    override fun close() = input.close()

    override fun timeout(): Timeout {
        return timeout
    }

    override fun read(sink: Buffer, byteCount: Long): Long {
        if (byteCount == 0L) return 0L
        require(byteCount >= 0L) { "byteCount < 0: $byteCount" }

        try {
            timeout.throwIfReached()
            val tail = sink.writableSegment(1)
            // The copy is capped at the room left in an 8192-byte segment: with tail.limit 8000
            // and byteCount 1000, at most 192 bytes are read.
            val maxToCopy = minOf(byteCount, (8192 - tail.limit).toLong()).toInt()
            val bytesRead = input.read(tail.data, tail.limit, maxToCopy)
            if (bytesRead == -1) {
                if (tail.pos == tail.limit) {
                    // We allocated a tail segment, but didn't end up needing it. Recycle!
                    sink.head = tail.pop()
                    SegmentPool.recycle(tail)
                }
                return -1
            }
            tail.limit += bytesRead
            sink.size += bytesRead.toLong()
            return bytesRead.toLong()
        } catch (e: AssertionError) {
            // Only this Android getsockname AssertionError becomes an IOException; any other
            // AssertionError is rethrown unchanged.
            if (e.isAndroidGetsocknameError) throw IOException(e)
            throw e
        }
    }

    override fun toString() = "source($input)"
}
