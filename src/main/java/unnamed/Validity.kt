/*
 * Holds a notBefore and notAfter pair of longs, with value equality over both.
 */
package unnamed

class Validity(
    val notBefore: Long,
    val notAfter: Long
) {
    override fun hashCode(): Int {
        var result = 0
        // Each long is cut to its low 32 bits. For notBefore = 1 and notAfter = 2, the hash is 31
        // * 1 + 2 = 33.
        result = 31 * result + notBefore.toInt()
        result = 31 * result + notAfter.toInt()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Validity) return false
        if(notBefore != other.notBefore) return false
        if(notAfter != other.notAfter) return false
        return true
    }

    override fun toString(): String {
        return "Validity(notBefore=$notBefore, notAfter=$notAfter)"
    }
}
