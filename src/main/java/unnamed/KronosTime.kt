package unnamed

/** A time read from the network clock: the POSIX time and how long ago the last sync was, if any. */
data class KronosTime(val posixTimeMs: Long, val timeSinceLastNtpSyncMs: Long?)

/** What a [ScopedResource] hands out: the last network time, or null before the first sync. */
typealias ResourceHandle = KronosTime?
