package unnamed

import java.time.LocalDateTime

/** A timeline entry: the company ([companyName]) created the task. Shown as a created-by row. */
data class TaskTimelineCreatedByCompanyItem(
    override val id: Long,
    val dateCreated: LocalDateTime,
    val companyName: String
) : TaskTimelineItem {
    override val creationDate: LocalDateTime get() = dateCreated
    override val title: String get() = LocalizedStrings.getTasksCreatedByLabel(companyName)
    override val subtitle: String get() = DateFormats.formatChatTime(dateCreated)
    override val viewType: Int get() = 104858061
}
