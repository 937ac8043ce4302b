package unnamed

import com.google.gson.annotations.SerializedName

/** Entries of a task's timeline, oldest first. */
data class TimelinePage(@SerializedName("entries") val entries: List<TimelineEntry>)
