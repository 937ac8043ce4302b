package unnamed

/** A row that stands for one buzz: [buzzId] is the buzz's id. */
interface BuzzViewableItem {
    val buzzId: Long
    val id: Long get() = buzzId
}
