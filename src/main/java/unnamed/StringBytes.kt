package unnamed

/**
 * Encodes and decodes with the same charset, xt.b, in both directions.
 */
fun String.toBytes(): ByteArray = this.toByteArray(xt.b)

fun ByteArray.fromBytes(): String = String(this, xt.b)
