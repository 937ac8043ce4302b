package unnamed

/** A clock set from the network: its time, a new sync, and the local time to use without one. */
interface TimeSource {
    fun getNetworkTime(): KronosTime

    fun refresh()

    fun getFallbackTime(): Long
}
