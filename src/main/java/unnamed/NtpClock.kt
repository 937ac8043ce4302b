/*
 * Adapts a ScopedResource and a TimeRange to TimeSource. Network time is the resource's handle,
 * or, when that is null, a KronosTime at the range's end millis.
 */
package unnamed

class NtpClock(
    private val ntpService: ScopedResource,
    private val fallbackClock: TimeRange
) : TimeSource {

    override fun getNetworkTime(): KronosTime {
        return ntpService.getHandle() ?: KronosTime(fallbackClock.endMillis, null)
    }

    override fun refresh() {
        ntpService.release()
    }

    override fun getFallbackTime(): Long {
        return fallbackClock.startMillis
    }
}
