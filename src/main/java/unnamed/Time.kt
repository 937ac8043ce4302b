/*
 * Captures the wall-clock milliseconds and the monotonic nanoseconds at the moment it is created,
 * unless values are given.
 */
package unnamed

data class Time(val timestamp: Long = System.currentTimeMillis(), val nanoTime: Long = System.nanoTime())
