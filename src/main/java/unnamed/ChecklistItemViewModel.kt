/*
 * Turns a checklist into a list row that holds ready-to-show schedule and completion text. It also
 * tells a diffing list whether two rows are the same entry and whether they look the same.
 */
package unnamed

data class ChecklistItemViewModel(
        val id: Int,
        val title: String,
        val scheduleString: String,
        val completedCount: Int,
        val totalCount: Int,
        val completionString: String
) : DiffItem {

    /**
     * Compares all six fields through data-class equality, so a changed title, count or string
     * counts as new content.
     */
    override fun isSameContent(otherItem: Any?): Boolean {
        return otherItem is ChecklistItemViewModel && otherItem == this
    }

    /**
     * Identity rests on id alone, so rows with an equal id but different text are the same item
     * whose content changed.
     */
    override fun isSameItem(otherItem: Any?): Boolean {
        return otherItem is ChecklistItemViewModel && otherItem.id == id
    }

    /**
     * Every instance returns the same fixed value, so all such rows share one view type.
     */
    override val itemType get(): Int {
        return 7348223
    }

    companion object Factory {
        val factory get() = this

        fun create(
                id: Int,
                title: String,
                schedule: Checklist.RecurrenceRange,
                completedCount: Int,
                totalCount: Int
        ): ChecklistItemViewModel {
            // Unbounded schedules get the recurring label; date ranges are formatted from the
            // start date to the end date.
            val scheduleString = when (schedule) {
                is Checklist.RecurrenceRange.Unbounded -> LocalizedStrings.getTasksChecklistScheduleRecurring()
                is Checklist.RecurrenceRange.DateRange -> schedule.startDate.formatDateRange(schedule.endDate)
            }
            val completionString = LocalizedStrings.getTasksChecklistTasksCompleted(completedCount, totalCount)
            return ChecklistItemViewModel(
                            id,
                            title,
                            scheduleString,
                            completedCount,
                            totalCount,
                            completionString
                    )
        }

        fun fromChecklist(checklist: Checklist): ChecklistItemViewModel {
            return create(checklist.id, checklist.title, checklist.dateRange, checklist.completedCount, checklist.totalCount)
        }
    }
}
