/*
 * A three-part version packed into one integer, one byte per component; that integer drives
 * ordering, equality and hashing. ZERO is taken from VersionCurrentValue.
 */
package unnamed

class Version(
    val major: Int,
    val minor: Int,
    val patch: Int
) : Comparable<Version> {

    val code: Int = encode(major, minor, patch)

    companion object {
        @JvmField
        val ZERO = VersionCurrentValue.get()
    }

    /**
     * Plain subtraction is enough because codes lie between 0 and 16,777,215, so the difference
     * cannot overflow.
     */
    override fun compareTo(other: Version): Int = code - other.code

    fun encode(major: Int, minor: Int, patch: Int): Int {
        // Each component must be 0 to 255 to fit its byte; otherwise IllegalArgumentException is
        // thrown.
        require((0..255).contains(major) && (0..255).contains(minor) && (0..255).contains(patch)) {
            "Version components are out of range: $major.$minor.$patch"
        }
        // For example, 1.2.3 gives 65536 + 512 + 3 = 66051.
        return (major shl 16) + (minor shl 8) + patch
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Version) {
            return false
        }
        return code == other.code
    }

    override fun hashCode(): Int = code

    override fun toString(): String {
        return "$major.$minor.$patch"
    }
}
