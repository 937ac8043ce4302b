/*
 * Lists three ways to handle a full buffer: suspend the writer, drop the oldest element, or drop
 * the latest one.
 */
package unnamed

public enum class BufferOverflow {
    SUSPEND,
    DROP_OLDEST,
    DROP_LATEST
}
