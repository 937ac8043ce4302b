package unnamed

/**
 * A clock that uses System.currentTimeMillis as its source for currentTimeMicros.
 */
object MicrosecondClock : MicrosTimeSource {
    override fun currentTimeMicros(): Long {
        // Precision stays at milliseconds; e.g. 1500 ms gives 1500000 µs.
        return System.currentTimeMillis() * 1_000
    }
}
