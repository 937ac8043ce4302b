/*
 * Declares a reading interface that is at once an okio Source and a NIO ReadableByteChannel, so
 * one object can be read through either API. It adds a peek that returns another jn, request and
 * skip by byte count, and readByte, readShort and readInt, several members declaring EOFException
 * for Java callers.
 */
package unnamed

import okio.Buffer
import okio.ByteString
import okio.Options
import okio.Sink
import okio.Source
import java.io.EOFException
import java.io.InputStream
import java.nio.channels.ReadableByteChannel
import java.nio.charset.Charset

interface jn : Source, ReadableByteChannel {

    fun A(options: Options): Int

    @Throws(EOFException::class)
    fun A0(byteCount: Long)

    @Throws(EOFException::class)
    fun D0(): Long

    fun E0(): InputStream

    fun F(b: Byte, fromIndex: Long, toIndex: Long): Long

    @Throws(EOFException::class)
    fun J(): Long

    fun K(limit: Long): String

    fun S(offset: Long, bytes: ByteString): Boolean

    fun U(sink: Sink): Long

    fun Y(charset: Charset): String

    fun c(): Buffer

    fun g0(): String

    @Throws(EOFException::class)
    fun k(byteCount: Long): String

    @Throws(EOFException::class)
    fun n0(byteCount: Long): ByteArray

    fun peek(): jn

    @Throws(EOFException::class)
    fun q(byteCount: Long): ByteString

    @Throws(EOFException::class)
    fun readByte(): Byte

    @Throws(EOFException::class)
    fun readInt(): Int

    @Throws(EOFException::class)
    fun readShort(): Short

    fun request(byteCount: Long): Boolean

    fun skip(byteCount: Long)

    fun y(): ByteArray

    fun z(): Boolean
}
