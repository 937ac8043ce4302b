/*
 * Abstraction over a clock that returns a time in milliseconds.
 */
package unnamed

interface TimestampSource {
    fun getTimeMillis(): Long
}
