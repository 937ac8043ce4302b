package unnamed

import android.os.SystemClock

/**
 * Provides elapsed realtime and wall clock time in milliseconds.
 *
 * @see [SystemClock.elapsedRealtime]
 * @see [System.currentTimeMillis]
 */
class SystemTimeProvider : TimeRange {
    /**
     * Each read queries the clock again. Time since boot never jumps back; wall time can.
     */
    override val startMillis: Long
        get() = SystemClock.elapsedRealtime()

    override val endMillis: Long
        get() = System.currentTimeMillis()
}
