/*
 * Pairs a string id with a raw byte payload.
 */
package unnamed

data class Batch(
    val id: String,
    val data: ByteArray
)
