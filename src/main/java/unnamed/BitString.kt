package unnamed

/**
 * As a data class, equality compares both the bytes and the unused-bit count.
 */
data class BitString(val byteString: up, val unusedBitsCount: Int)
