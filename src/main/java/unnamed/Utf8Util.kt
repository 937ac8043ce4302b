/*
 * Provides UTF-8 and hex helpers over byte arrays and Okio types. utf8CharOffset hands off to
 * utf8ByteToCharOffset, which walks the bytes one code point at a time and stops when the count
 * reaches the requested index. Malformed or disallowed input ends the walk early with -1.
 * parseHexDigit backs Char.toHexDigitValue.
 */
package unnamed

import okio.Buffer
import okio.ByteString

/**
 * Lowercase hexadecimal digit characters.
 */
val hexDigits = "0123456789abcdef".toCharArray()

/**
 * Converts a code point index in this UTF-8 array to a char (UTF-16) index.
 */
internal fun ByteArray.utf8CharOffset(offset: Int): Int {
    // The parameter is a code point index, not a byte index. For "aé" (bytes 61 C3 A9), offset 1
    // yields 1, and offset 2 or anything larger yields 2.
    return utf8ByteToCharOffset(this, offset)
}

/**
 * Copies byteSize bytes of this ByteString, starting at offset, onto the end of buffer.
 */
internal fun ByteString.writeToBuffer(buffer: Buffer, offset: Int, byteSize: Int) {
    buffer.write(this, offset, byteSize)
}

/**
 * Converts the passed character to the integer value, or throws [IllegalArgumentException].
 * The following characters are considered as hex digits:
 * '0', '1', '2', '3', '4', '5', '6', '7', '8', '9'
 * 'a', 'b', 'c', 'd', 'e', 'f'
 * 'A', 'B', 'C', 'D', 'E', 'F'
 * @throws [IllegalArgumentException] if this [Char] is not hex_digit
 */
internal fun Char.toHexDigitValue(): Int = parseHexDigit(this)

/**
 * Maps by range arithmetic, so case does not matter: 'C' gives 10 + ('C' - 'A') = 12 and '7' gives
 * 7. Any other character, such as 'g', throws.
 */
fun parseHexDigit(c: Char): Int {
    when (c) {
        in '0'..'9' -> return c - '0'
        in 'a'..'f' -> return 10 + (c - 'a')
        in 'A'..'F' -> return 10 + (c - 'A')
        else -> throw IllegalArgumentException("Unexpected hex digit: $c")
    }
}

/**
 * Returns the UTF-16 char index of the code point at index [byteOffset], or the total char count
 * if there are fewer code points. Returns -1 when an invalid sequence, U+FFFD or a control
 * character other than '\n' and '\r' comes first.
 */
private fun utf8ByteToCharOffset(bytes: ByteArray, byteOffset: Int): Int {
    // i is the byte position, j counts the code points passed and charCount counts the UTF-16
    // units they take. j is compared with byteOffset before charCount grows, so the result is
    // where that code point starts.
    var i = 0
    var charCount = 0
    var j = 0
    val byteCount = bytes.size
    while (i < byteCount) {
        val b = bytes[i].toInt()
        if (b >= 0) {
            // 1 byte: 0xxx_xxxx
            if (j++ == byteOffset) {
                return charCount
            }

            // Controls other than \n and \r, the range 0x7F..0x9F and U+FFFD end the walk with -1.
            // This check comes after the index check, so an offset that lands on such a code point
            // still gets its index.
            if ((b != 0x0A && b != 0x0D && (b in 0x00..0x1F || b in 0x7F..0x9F)) || b == 0xFFFD) {
                return -1
            }
            charCount += if (b < 0x10000) 1 else 2

            // Consumes a run of ASCII bytes here without going back through the lead-byte
            // dispatch. The first negative byte breaks out to it.
            i++
            while (i < byteCount) {
                val b2 = bytes[i].toInt()
                if (b2 < 0) {
                    break
                }
                i++
                if (j++ == byteOffset) {
                    return charCount
                }

                if ((b2 != 0x0A && b2 != 0x0D && (b2 in 0x00..0x1F || b2 in 0x7F..0x9F))
                    || b2 == 0xFFFD
                ) {
                    return -1
                }
                charCount += if (b2 < 0x10000) 1 else 2
            }
            continue
        }
        // Bytes are signed, so the shift keeps the sign: a 110xxxxx lead gives -2 after shr 5, as
        // a 1110xxxx lead does after shr 4 and a 11110xxx lead after shr 3. Continuation bytes and
        // 0xF8..0xFF fall through to the final else.
        if ((b shr 5) == -0x02) {
            // A truncated or broken sequence returns the current charCount if it sits exactly at
            // byteOffset, and -1 otherwise.
            if (byteCount <= i + 1) {
                if (j == byteOffset) {
                    return charCount
                }
                return -1
            }
            val b2 = bytes[i + 1].toInt()
            if (b2 and 0xC0 != 0x80) {
                if (j == byteOffset) {
                    return charCount
                }
                return -1
            }
            // 2 bytes: 110x_xxxx 10xx_xxxx

            val codePoint = b2 xor 0x0F80 xor (b shl 6)
            // The xor constant cancels the lead and continuation marker bits, sign extension
            // included, and leaves the payload: C3 A9 decodes to 0xE9. Values below 0x80 are
            // overlong encodings, such as C0 80, and are rejected.
            if (codePoint < 0x80) {
                if (j == byteOffset) {
                    return charCount
                }
                return -1
            }
            if (j++ == byteOffset) {
                return charCount
            }

            if ((codePoint != 0x0A && codePoint != 0x0D && (codePoint in 0x00..0x1F
                || codePoint in 0x7F..0x9F))
                || codePoint == 0xFFFD
            ) {
                return -1
            }
            charCount += if (codePoint < 0x10000) 1 else 2

            i += 2

            continue
        }
        if ((b shr 4) == -0x02) {
            if (byteCount <= i + 2) {
                if (j == byteOffset) {
                    return charCount
                }
                return -1
            }
            val b2 = bytes[i + 1].toInt()
            if (b2 and 0xC0 != 0x80) {
                if (j == byteOffset) {
                    return charCount
                }
                return -1
            }
            val b3 = bytes[i + 2].toInt()
            if (b3 and 0xC0 != 0x80) {
                if (j == byteOffset) {
                    return charCount
                }
                return -1
            }
            // 3 bytes: 1110_xxxx 10xx_xxxx 10xx_xxxx

            val codePoint = b3 xor 0xFFFE1F80.toInt() xor (b2 shl 6) xor (b shl 12)
            // A three-byte form must reach 0x800 and must not encode a surrogate.
            if (codePoint < 0x800) {
                if (j == byteOffset) {
                    return charCount
                }
                return -1
            }
            if (codePoint in 0xD800..0xDFFF) {
                if (j == byteOffset) {
                    return charCount
                }
                return -1
            }
            if (j++ == byteOffset) {
                return charCount
            }

            if ((codePoint != 0x0A && codePoint != 0x0D && (codePoint in 0x00..0x1F
                || codePoint in 0x7F..0x9F))
                || codePoint == 0xFFFD
            ) {
                return -1
            }
            charCount += if (codePoint < 0x10000) 1 else 2

            i += 3

            continue
        }
        if ((b shr 3) == -0x02) {
            if (byteCount <= i + 3) {
                if (j == byteOffset) {
                    return charCount
                }
                return -1
            }
            val b2 = bytes[i + 1].toInt()
            if (b2 and 0xC0 != 0x80) {
                if (j == byteOffset) {
                    return charCount
                }
                return -1
            }
            val b3 = bytes[i + 2].toInt()
            if (b3 and 0xC0 != 0x80) {
                if (j == byteOffset) {
                    return charCount
                }
                return -1
            }
            val b4 = bytes[i + 3].toInt()
            if (b4 and 0xC0 != 0x80) {
                if (j == byteOffset) {
                    return charCount
                }
                return -1
            }
            // 4 bytes: 1111_0xxx 10xx_xxxx 10xx_xxxx 10xx_xxxx

            val codePoint = b4 xor 0x381F80 xor (b3 shl 6) xor (b2 shl 12) xor (b shl 18)
            // A four-byte form must lie in 0x10000..0x10FFFF, outside the surrogate range.
            if (codePoint > 0x10FFFF) {
                if (j == byteOffset) {
                    return charCount
                }
                return -1
            }
            if (codePoint in 0xD800..0xDFFF) {
                if (j == byteOffset) {
                    return charCount
                }
                return -1
            }
            if (codePoint < 0x010000) {
                if (j == byteOffset) {
                    return charCount
                }
                return -1
            }
            if (j++ == byteOffset) {
                return charCount
            }

            if ((codePoint != 0x0A && codePoint != 0x0D && (codePoint in 0x00..0x1F
                || codePoint in 0x7F..0x9F))
                || codePoint == 0xFFFD
            ) {
                return -1
            }
            // Code points from 0x10000 up take a surrogate pair, so U+1F600 adds 2 and an 'a'
            // after it starts at char index 2.
            charCount += if (codePoint < 0x10000) 1 else 2

            i += 4
        } else {
            // Any other lead byte is invalid and ends the walk the same way a broken sequence
            // does.
            if (j == byteOffset) {
                return charCount
            }
            return -1
        }
    }
    // Running off the end returns the total UTF-16 length, so an index past the last code point is
    // clamped to it.
    return charCount
}
