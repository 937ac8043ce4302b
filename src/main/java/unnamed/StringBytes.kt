package unnamed

/**
 * Encodes and decodes with the same charset, Charsets.UTF_8, in both directions.
 */
fun String.toBytes(): ByteArray = this.toByteArray(Charsets.UTF_8)

fun ByteArray.fromBytes(): String = String(this, Charsets.UTF_8)
