package unnamed

/**
 * A payload begins with the [prefix] and ends with the [suffix]. Its items are
 * separated by the [separator].
 */
data class PayloadDecoration(val prefix: CharSequence,
                             val suffix: CharSequence,
                             val separator: CharSequence) {

    /**
     * Encoded once with Kotlin's default UTF-8 charset, so each payload reuses these bytes instead
     * of re-encoding per item.
     */
    val separatorBytes: ByteArray = separator.toString().toByteArray()

    val prefixBytes: ByteArray = prefix.toString().toByteArray()

    val suffixBytes: ByteArray = suffix.toString().toByteArray()

    companion object {

        val squareBrackets = PayloadDecoration(prefix = "[", suffix = "]", separator = ",")

        // Nothing wraps the payload; items are only joined by newlines.
        val newlineSeparated = PayloadDecoration(prefix = "", suffix = "", separator = "\n")
    }
}
