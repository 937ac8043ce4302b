package unnamed

/** Gives the current time in microseconds. */
interface MicrosTimeSource {
    fun currentTimeMicros(): Long
}
