package unnamed

/**
 * A piece of a byte buffer that [SegmentPool] lends out and takes back: bytes from [pos] up to
 * [limit] of [data] are readable; a [shared] segment's bytes are also read by another and are not
 * recycled. Segments link to the ones after and before them.
 */
class Segment(
    @JvmField val data: ByteArray,
    @JvmField var pos: Int,
    @JvmField var limit: Int,
    @JvmField var shared: Boolean,
    @JvmField var owner: Boolean
) {
    @JvmField var next: Segment? = null
    @JvmField var prev: Segment? = null

    constructor() : this(ByteArray(SIZE), 0, 0, false, true)

    companion object {
        const val SIZE = 8192
    }
}
