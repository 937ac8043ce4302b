package unnamed

import java.time.LocalDateTime

data class TaskTimelineCreatedByUserViewModel(
    override val id: Long,
    val createdBy: TaskTimelineUser,
    override val creationDate: LocalDateTime,
    val currentDate: LocalDateTime = LocalDateTime.now(),
) : TaskTimelineItem {

    constructor(id: Long, sender: TaskTimelineUser, dateCreated: LocalDateTime) : this(id, sender, dateCreated, LocalDateTime.now())

    override val title = LocalizedStrings.getTasksCreatedByLabel(createdBy.fullName)
    /**
     * Computed once at construction. currentDate defaults to now, so two otherwise equal instances
     * made at different times can fail isEquivalentTo.
     */
    override val subtitle = DateFormats.formatChatTime(creationDate, currentDate)

    override val viewType: Int
        get() = 104858061

    override fun isCompatibleWith(other: Any?): Boolean {
        // Only a created-by-user row with the same id counts as compatible.
        return other is TaskTimelineCreatedByUserViewModel && other.id == id
    }

    override fun isEquivalentTo(other: Any?): Boolean {
        return other is TaskTimelineCreatedByUserViewModel && other.id == id && other.createdBy == createdBy &&
            other.creationDate == creationDate && other.title == title && other.subtitle == subtitle
    }
}

/** The rows that the created-by row delegate shows: created by a user or by the company. */
typealias TaskTimelineCreatedByViewModel = TaskTimelineItem
