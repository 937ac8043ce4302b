/*
 * Value holder for an SMS program, message and link, with equality, hashing and string form over
 * all three fields.
 */
package unnamed

class SmsInfo(
    val program: SmsProgram,
    val message: String,
    val link: String
) {
    fun hasMessage(): Boolean {
        return !StringUtils.isBlank(message)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SmsInfo) return false

        if (program != other.program) return false
        if (message != other.message) return false
        if (link != other.link) return false

        return true
    }

    /**
     * Combines the same fields as equals with the usual 31 multiplier, so equal instances hash
     * equally.
     */
    override fun hashCode(): Int {
        var result = program.hashCode()
        result = 31 * result + message.hashCode()
        result = 31 * result + link.hashCode()
        return result
    }

    override fun toString(): String {
        return "SMS(program=$program, message=$message, link=$link)"
    }
}
