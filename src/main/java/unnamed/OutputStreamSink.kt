/*
 * Adapts an OutputStream to ByteSink. It drains segments from the head of a Buffer, checks the
 * timeout before each chunk and returns emptied segments to SegmentPool.
 */
package unnamed

import java.io.OutputStream

class OutputStreamSink(
    private val out: OutputStream,
    private val timeout: Timeout
) : ByteSink {

    override fun write(source: Buffer, byteCount: Long) {
        // Validates byteCount against the buffer's size before anything is written.
        IoUtil.checkOffsetAndCount(source.size, 0L, byteCount)
        var remaining = byteCount
        while (remaining > 0) {
            timeout.throwIfReached()
            val head = source.head!!
            // Writes at most one segment's readable bytes per pass. For example, with 100 bytes
            // remaining and 30 readable in the head, it writes 30 and loops.
            val toCopy = minOf(remaining, (head.limit - head.pos).toLong()).toInt()
            out.write(head.data, head.pos, toCopy)

            head.pos += toCopy
            remaining -= toCopy
            source.size = source.size - toCopy

            // A fully consumed segment is unlinked and recycled, so the next pass starts on the
            // following segment.
            if (head.pos == head.limit) {
                source.head = head.pop()
                SegmentPool.recycle(head)
            }
        }
    }

    override fun flush() = out.flush()

    override fun close() = out.close()

    override fun timeout() = timeout

    override fun toString() = "sink($out)"
}
