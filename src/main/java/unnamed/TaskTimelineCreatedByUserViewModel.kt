package unnamed

import java.time.LocalDateTime

data class TaskTimelineCreatedByUserViewModel(
    val id: Long,
    val createdBy: TaskTimelineUser,
    val creationDate: LocalDateTime,
    val currentDate: LocalDateTime = LocalDateTime.now(),
) : TaskTimelineItem {

    override val title = LocalizedStrings.getTasksCreatedByLabel(createdBy.fullName)
    /**
     * Computed once at construction. currentDate defaults to now, so two otherwise equal instances
     * made at different times can fail isEquivalentTo.
     */
    override val subtitle = DateFormats.formatChatTime(creationDate, currentDate)

    override val viewType: Int
        get() = 104858061

    override fun isCompatibleWith(other: Any?): Boolean {
        // Any TaskTimelineItem counts as compatible.
        return other is TaskTimelineItem
    }

    override fun isEquivalentTo(other: Any?): Boolean {
        return other is TaskTimelineCreatedByUserViewModel && other.id == id && other.createdBy == createdBy &&
            other.creationDate == creationDate && other.title == title && other.subtitle == subtitle
    }
}
