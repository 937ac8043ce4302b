package unnamed

import java.time.LocalDateTime

/**
 * A timeline entry of a kind this version does not know. The task detail shows none of them, but
 * one "update the app" row after the entries it knows.
 */
data class TaskTimelineUnknownItem(override val id: Long, val dateCreated: LocalDateTime) : TaskTimelineItem {
    override val creationDate: LocalDateTime get() = dateCreated
    override val title: String get() = LocalizedStrings.getTaskTimelineUpgradeMessage()
}

typealias UpgradeTimelineItem = TaskTimelineUnknownItem
