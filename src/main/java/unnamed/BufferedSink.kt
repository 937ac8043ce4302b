package unnamed

import okio.Buffer
import okio.ByteString
import java.nio.channels.WritableByteChannel

/**
 * A sink that keeps what is written to it (bytes, numbers, text) in a [Buffer] and hands it to the
 * sink below ([BufferedOutputSink]).
 */
interface BufferedSink : ByteSink, WritableByteChannel {
    fun buffer(): Buffer
    fun write(byteString: ByteString): BufferedSink
    fun write(source: ByteArray): BufferedSink
    fun write(source: ByteArray, offset: Int, byteCount: Int): BufferedSink
    /** Reads all of [source] into this sink; the count of bytes read. */
    fun writeAll(source: ByteSource): Long
    fun writeUtf8(string: String): BufferedSink
    fun writeByte(b: Int): BufferedSink
    fun writeShort(s: Int): BufferedSink
    fun writeInt(i: Int): BufferedSink
    fun writeDecimalLong(value: Long): BufferedSink
    fun writeHexadecimalUnsignedLong(value: Long): BufferedSink
    /** Hands the buffer's complete segments to the sink below. */
    fun emitCompleteSegments(): BufferedSink
}
