package unnamed

/**
 * Generated equals and hashCode compare data by reference, not by contents.
 */
internal data class Batch(
    val id: String,
    val data: ByteArray
)
