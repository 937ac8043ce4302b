/*
 * Discards writes by skipping the bytes out of the source buffer, while flush and close do nothing
 * and writes never time out.
 */
package unnamed

import okio.Buffer
import okio.Timeout

/**
 * An [ByteSink] that discards all bytes.
 */
class NoOpSink : ByteSink {
    override fun write(source: Buffer, byteCount: Long) {
        source.skip(byteCount)
    }

    override fun flush() {
    }

    override fun timeout(): Timeout {
        return Timeout.NONE
    }

    override fun close() {
    }
}
