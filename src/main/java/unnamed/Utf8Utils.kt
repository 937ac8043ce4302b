package unnamed

/**
 * Returns the number of bytes used to encode a UTF-8 string.
 */
fun String.utf8Length(beginIndex: Int = 0, endIndex: Int = length): Long {
    require(beginIndex >= 0) { "beginIndex < 0: $beginIndex" }
    require(endIndex >= beginIndex) { "endIndex < beginIndex: $endIndex < $beginIndex" }
    require(endIndex <= length) { "endIndex > string.length: $endIndex > $length" }

    // Example: "aé€" gives 1 + 2 + 3 = 6 bytes, and a valid surrogate pair adds 4.
    var min = 0L
    var i = beginIndex

    while (i < endIndex) {
        if (this[i].code < 0x80) {
            min++
        } else if (this[i].code < 0x800) {
            min += 2
        } else if (this[i].code < 0xd800 || this[i].code > 0xdfff) {
            // Chars up to 0xFFFF outside the surrogate range take three bytes.
            min += 3
        } else {
            // A surrogate: the next char decides, '\u0000' when we are at the end of the range.
            val next = if (i + 1 < endIndex) this[i + 1] else '\u0000'
            when {
                // a high surrogate followed by a low surrogate takes 4 bytes
                // and we consume both chars
                this[i] <= '\udbff' && next >= '\udc00' && next <= '\udfff' -> {
                    min += 4
                    // Skips the low surrogate, so the pair advances two chars with the increment
                    // below.
                    i++
                }
                else -> {
                    // the first char is not a high surrogate or the next char is not a low surrogate
                    min++
                }
            }
        }
        i++
    }

    return min
}
