package unnamed

/**
 * Both alphabets map a 6-bit index 0..63 to a character byte. They differ only at indices 62 and
 * 63.
 */
@JvmField
val STANDARD_ALPHABET: ByteArray = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".encodeToByteArray()
@JvmField
val URL_SAFE_ALPHABET: ByteArray = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_".encodeToByteArray()

/**
 * Decode base64 text to binary data.
 * @see [encodeBase64]
 */
fun String.decodeBase64(): ByteArray? {
    // Trimming "====" or whitespace alone leaves limit at 0, which yields an empty array rather
    // than null.
    var limit = length

    // Ignore trailing '=' padding and white space chars.
    while (limit > 0) {
        val c = this[limit - 1]
        if (c != '=' && c != '\n' && c != '\r' && c != ' ' && c != '\t') {
            break
        }
        limit--
    }

    // If the input includes whitespace, this output array will be longer than necessary.
    val decoded = ByteArray((limit * 6L / 8L).toInt())
    var outCount = 0
    var inCount = 0

    var word = 0
    for (pos in 0 until limit) {
        val c = this[pos]

        val bits: Int
        // Characters from both alphabets are accepted at 62 and 63. An '=' before the trimmed tail
        // hits else and returns null.
        when (c) {
            in 'A'..'Z' -> bits = c - 'A'
            in 'a'..'z' -> bits = c - 'a' + 26         // 26 = b64 index of first 'a'
            in '0'..'9' -> bits = c - '0' + 52         // 52 = b64 index of first '0'
            '+', '-' -> bits = 62
            '/', '_' -> bits = 63
            '\n', '\r', ' ', '\t' -> continue
            else -> return null
        }

        // Append this char's 6 bits to the word.
        word = word shl 6 or bits

        // For every 4 chars of input, we accumulate 24 bits of output. Emit 3 bytes.
        inCount++
        if (inCount % 4 == 0) {
            // Only the low 24 bits of word are read. Older bits shifted past bit 31 drop out
            // harmlessly.
            decoded[outCount++] = (word shr 16).toByte()
            decoded[outCount++] = (word shr 8).toByte()
            decoded[outCount++] = word.toByte()
        }
    }

    // Whitespace never increments inCount, so this leftover count reflects alphabet characters
    // only.
    val lastWordChars = inCount % 4
    if (lastWordChars == 1) {
        // We read 1 char followed by "===". But 6 bits is a truncated byte! Fail.
        return null

    } else if (lastWordChars == 2) {
        // We read 2 chars followed by "==". Emit 1 byte with 8 of those 12 bits.
        decoded[outCount++] = (word shl 12 shr 16).toByte()

    } else if (lastWordChars == 3) {
        // We read 3 chars, followed by "=". Emit 2 bytes for 16 of those 18 bits.
        word = word shl 6
        // After the shift, the 18 bits sit at positions 23..6, so the top two bytes are complete
        // data.
        decoded[outCount++] = (word shr 16).toByte()
        decoded[outCount++] = (word shr 8).toByte()
    }

    // If we sized our out array perfectly, we're done.
    if (outCount == decoded.size) {
        return decoded
    }

    // Copy the decoded bytes to a new, right-sized array.
    return decoded.copyOf(outCount)
}

/**
 * Encode binary data as padded base64 text.
 *
 * @param map specifies how to map bytes to characters. The `map` array maps indices to characters.
 *
 * @see [decodeBase64]
 */
fun ByteArray.encodeBase64(map: ByteArray = STANDARD_ALPHABET): String {
    // Rounds up to whole 4-char groups, e.g. 5 bytes give (5 + 2) / 3 * 4 = 8 chars.
    val encoded = ByteArray((size + 2) / 3 * 4)

    var inIndex = 0
    // The largest multiple of 3 not above size, e.g. size 5 gives 3 and leaves 2 bytes for the
    // padded tail.
    val dataSize = size - size % 3
    var nextOutputIndex = 0

    while (inIndex < dataSize) {
        val inputByte0 = this[inIndex++].toInt()
        val inputByte1 = this[inIndex++].toInt()
        val inputByte2 = this[inIndex++].toInt()

        // Masking with 0xff undoes sign extension from toInt, so negative bytes shift as unsigned
        // values.
        val outputByte0 = (inputByte0 and 0xff) shr 2
        val outputByte1 = (inputByte0 and 0x03) shl 4 or ((inputByte1 and 0xff) shr 4)
        val outputByte2 = (inputByte1 and 0x0f) shl 2 or ((inputByte2 and 0xff) shr 6)
        val outputByte3 = inputByte2 and 0x3f

        encoded[nextOutputIndex++] = map[outputByte0].toByte()
        encoded[nextOutputIndex++] = map[outputByte1].toByte()
        encoded[nextOutputIndex++] = map[outputByte2].toByte()
        encoded[nextOutputIndex++] = map[outputByte3].toByte()
    }

    when (size - dataSize) {
        1 -> {
            val inputByte0 = this[inIndex++].toInt()
            val outputByte0 = (inputByte0 and 0xff) shr 2
            val outputByte1 = (inputByte0 and 0x03) shl 4
            encoded[nextOutputIndex++] = map[outputByte0].toByte()
            encoded[nextOutputIndex++] = map[outputByte1].toByte()
            // One leftover byte yields two characters plus two '=' pads.
            encoded[nextOutputIndex++] = '='.code.toByte()
            encoded[nextOutputIndex] = '='.code.toByte()
        }

        2 -> {
            val inputByte0 = this[inIndex++].toInt()
            val inputByte1 = this[inIndex].toInt()
            val outputByte0 = (inputByte0 and 0xff) shr 2
            val outputByte1 = (inputByte0 and 0x03) shl 4 or ((inputByte1 and 0xff) shr 4)
            val outputByte2 = (inputByte1 and 0x0f) shl 2
            encoded[nextOutputIndex++] = map[outputByte0].toByte()
            encoded[nextOutputIndex++] = map[outputByte1].toByte()
            encoded[nextOutputIndex++] = map[outputByte2].toByte()
            encoded[nextOutputIndex] = '='.code.toByte()
        }
    }

    return encoded.decodeToString()
}
