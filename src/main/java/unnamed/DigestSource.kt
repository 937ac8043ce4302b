package unnamed

import java.io.IOException
import java.security.MessageDigest

/** Bytes of known length that can be fed, a range at a time, into message digests. */
interface DigestSource {
    fun length(): Long

    @Throws(IOException::class)
    fun updateDigests(digestArray: Array<MessageDigest>, position: Long, count: Int)
}
