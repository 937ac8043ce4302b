/*
 * Reports the time left until the clock's end, in nanoseconds, negative once that end has passed.
 */
package unnamed

import java.util.concurrent.TimeUnit

class ClockDelayProvider(
    private val clock: TimeRange
) : TimestampSource {
    override fun getTimeMillis(): Long {
        val durationMillis : Long = clock.endMillis - System.currentTimeMillis()
        return TimeUnit.MILLISECONDS.toNanos(durationMillis)
    }
}
