/*
 * Collects writes in an in-memory okio Buffer and forwards them to the wrapped ByteSink. Most
 * write methods check the closed flag, append to the buffer, then call emitCompleteSegments. That
 * passes on only the bytes held in full segments, so a partly filled tail stays buffered until
 * flush or close. flush sends everything still buffered and then flushes the sink. close does the
 * same once, then closes the sink and sets the flag, after which most writes throw
 * IllegalStateException.
 */
package unnamed

import okio.Buffer
import okio.ByteString
import okio.Timeout
import java.nio.ByteBuffer

internal class BufferedOutputSink(val sink: ByteSink) : BufferedSink {
    var closed: Boolean = false
    val buffer = Buffer()

    override fun writeDecimalLong(value: Long): BufferedSink {
        if (this.closed) {
            throw IllegalStateException("closed")
        }
        this.buffer.writeDecimalLong(value)
        return this.emitCompleteSegments()
    }

    override fun writeAll(source: ByteSource): Long {
        var totalBytesRead = 0L
        while (true) {
            // Each pass moves at most 8192 bytes into the buffer. A result of -1 means the source
            // is exhausted, and the returned total counts only the bytes read before that.
            val byteCount = source.read(this.buffer, 8192)
            if (byteCount == -1L) {
                return totalBytesRead
            }
            totalBytesRead += byteCount
            this.emitCompleteSegments()
        }
    }

    override fun emitCompleteSegments(): BufferedSink {
        if (this.closed) {
            throw IllegalStateException("closed")
        }
        // Only bytes in complete segments are counted. With 8192-byte segments, a buffer holding
        // 10000 bytes emits 8192 and keeps 1808 until a later write fills the segment or flush or
        // close runs.
        val emitByteCount = this.buffer.completeSegmentByteCount()
        if (emitByteCount > 0) {
            this.sink.write(this.buffer, emitByteCount)
        }
        return this
    }

    override fun writeUtf8(string: String): BufferedSink {
        if (this.closed) {
            throw IllegalStateException("closed")
        }
        this.buffer.writeUtf8(string)
        return this.emitCompleteSegments()
    }

    override fun write(source: Buffer, byteCount: Long) {
        if (this.closed) {
            throw IllegalStateException("closed")
        }
        this.buffer.write(source, byteCount)
        this.emitCompleteSegments()
    }

    override fun write(byteString: ByteString): BufferedSink {
        if (this.closed) {
            throw IllegalStateException("closed")
        }
        this.buffer.write(byteString)
        return this.emitCompleteSegments()
    }

    /**
     * The Int is widened to Long, so the output is the same decimal text writeDecimalLong gives
     * for that value.
     */
    fun writeDecimal(i: Int): BufferedSink {
        if (this.closed) {
            throw IllegalStateException("closed")
        }
        this.buffer.writeDecimalLong(i.toLong())
        return this.emitCompleteSegments()
    }

    override fun writeHexadecimalUnsignedLong(value: Long): BufferedSink {
        if (this.closed) {
            throw IllegalStateException("closed")
        }
        this.buffer.writeHexadecimalUnsignedLong(value)
        return this.emitCompleteSegments()
    }

    /**
     * Returns the live buffer with no closed check. Bytes appended to it directly reach the sink
     * only on the next emit, flush or close.
     */
    override fun buffer(): Buffer {
        return this.buffer
    }

    /**
     * Calling close again after the first close does nothing.
     */
    override fun close() {
        if (!this.closed) {
            var thrown: Throwable? = null
            try {
                // Unlike emitCompleteSegments, this sends the partial tail segment as well.
                if (this.buffer.size > 0) {
                    this.sink.write(this.buffer, this.buffer.size)
                }
            } catch (throwable: Throwable) {
                thrown = throwable
            }

            // The sink is closed even if writing the remaining bytes failed. The first failure is
            // kept and rethrown, and any later one is dropped.
            try {
                this.sink.close()
            } catch (throwable: Throwable) {
                if (thrown == null) {
                    thrown = throwable
                }
            }
            // The flag is set before rethrowing, so a failed close still counts as closed and a
            // second close does not retry.
            this.closed = true
            if (thrown != null) {
                throw thrown
            }
        }
    }

    override fun timeout(): Timeout {
        return sink.timeout()
    }

    override fun flush() {
        if (this.closed) {
            throw IllegalStateException("closed")
        }
        // Writes the partial tail too, then asks the sink to flush its own state.
        if (this.buffer.size > 0) {
            this.sink.write(this.buffer, this.buffer.size)
        }
        this.sink.flush()
    }

    override fun isOpen(): Boolean {
        return !this.closed
    }

    override fun toString(): String {
        return "buffer($sink)"
    }

    override fun write(source: ByteBuffer): Int {
        if (this.closed) {
            throw IllegalStateException("closed")
        }
        // The return value is the number of bytes copied out of the ByteBuffer.
        val result = this.buffer.write(source)
        this.emitCompleteSegments()
        return result
    }

    override fun writeByte(b: Int): BufferedSink {
        if (this.closed) {
            throw IllegalStateException("closed")
        }
        this.buffer.writeByte(b)
        return this.emitCompleteSegments()
    }

    override fun writeInt(i: Int): BufferedSink {
        if (this.closed) {
            throw IllegalStateException("closed")
        }
        this.buffer.writeInt(i)
        return this.emitCompleteSegments()
    }

    override fun writeShort(s: Int): BufferedSink {
        if (this.closed) {
            throw IllegalStateException("closed")
        }
        this.buffer.writeShort(s)
        return this.emitCompleteSegments()
    }

    override fun write(source: ByteArray): BufferedSink {
        if (this.closed) {
            throw IllegalStateException("closed")
        }
        this.buffer.write(source)
        return this.emitCompleteSegments()
    }

    override fun write(source: ByteArray, offset: Int, byteCount: Int): BufferedSink {
        if (this.closed) {
            throw IllegalStateException("closed")
        }
        this.buffer.write(source, offset, byteCount)
        return this.emitCompleteSegments()
    }
}
