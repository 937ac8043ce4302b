/*
 * Pairs a ByteString with a count of its unused bits.
 */
package unnamed

import okio.ByteString

data class BitString(val byteString: ByteString, val unusedBitsCount: Int)
