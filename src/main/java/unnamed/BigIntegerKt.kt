package unnamed

import java.math.BigInteger

/**
 * Hex string of the value's low 64 bits.
 */
fun BigInteger.toHexString(): String {
    // Only the low 64 bits are kept as a signed long, so a value with bit 63 set prints with a
    // minus sign; for example, 2^64 - 1 gives "-1".
    return this.toLong().toString(16)
}
