/*
 * Abstract HTTP request body used with okhttp types. Subclasses supply a media type and write
 * their bytes to an okio sink. By default the length is -1 (unknown) and the body is neither
 * one-shot nor duplex. The companion builds bodies from a whole ByteString or from a slice of a
 * ByteArray. Each captures its source and writes it again on every writeTo call.
 */
package unnamed

import okhttp3.internal.checkOffsetAndCount
import okhttp3.MediaType
import okio.BufferedSink
import okio.ByteString

abstract class RequestContent {

    abstract val contentType: MediaType?

    open val contentLength: Long
        get() = -1

    open val isOneShot: Boolean
        get() = false

    open val isDuplex: Boolean
        get() = false

    abstract fun writeTo(sink: BufferedSink)

    companion object {

        fun ByteString.toRequestContent(mediaType: MediaType?): RequestContent {
            return object : RequestContent() {
                override val contentType: MediaType? = mediaType

                /**
                 * The length is read from the ByteString's size each time it is asked for.
                 */
                override val contentLength: Long
                    get() = this@toRequestContent.size.toLong()

                override fun writeTo(sink: BufferedSink) {
                    sink.write(this@toRequestContent)
                }
            }
        }

        @JvmStatic
        fun create(mediaType: MediaType?, content: ByteString): RequestContent {
            return content.toRequestContent(mediaType)
        }

        @JvmStatic
        @JvmOverloads
        fun create(mediaType: MediaType?, content: ByteArray, offset: Int = 0, byteCount: Int = content.size): RequestContent {
            return fromByteRange(content, mediaType, offset, byteCount)
        }

        // start is the offset into content, end the number of bytes written from there
        fun fromByteRange(content: ByteArray, mediaType: MediaType? = null, start: Int = 0, end: Int = content.size): RequestContent {
            // Throws ArrayIndexOutOfBoundsException unless start and end are non-negative and
            // start plus end is at most the array size. For size 10 and start 4, an end of 6
            // passes and an end of 7 throws.
            checkOffsetAndCount(content.size.toLong(), start.toLong(), end.toLong())

            return object : RequestContent() {

                override val contentType: MediaType? = mediaType

                // For size 10, start 4 and end 6, the body reports 6 bytes and writeTo sends
                // content[4] through content[9].
                override val contentLength: Long = end.toLong()

                override fun writeTo(sink: BufferedSink) {
                    sink.write(content, start, end)
                }
            }
        }
    }
}
