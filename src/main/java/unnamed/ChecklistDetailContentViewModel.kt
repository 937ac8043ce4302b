/*
 * Builds the detail header for a checklist from its title, its description and a schedule string.
 * The schedule string is either the localized recurring label or a start–end range formatted for a
 * locale. As a diff item, any two instances count as the same item, and their content is compared
 * by data-class equality.
 */
package unnamed

import java.util.Locale

data class ChecklistDetailContentViewModel(
    val title: String,
    val schedule: String,
    val description: String
) : DiffItem {

    companion object {
        fun fromChecklist(checklist: Checklist): ChecklistDetailContentViewModel = with(checklist) {
            create(title, description, dateRange)
        }

        fun create(title: String, description: String, schedule: Checklist.RecurrenceRange, locale: Locale = Locale.getDefault()): ChecklistDetailContentViewModel {
            // The locale matters only for DateRange and defaults to the device's locale.
            val dateRange = when (schedule) {
                is Checklist.RecurrenceRange.Unbounded -> LocalizedStrings.getTasksChecklistScheduleRecurring()
                is Checklist.RecurrenceRange.DateRange -> schedule.let {
                    DateFormats.formatDateRange(it.startDate, it.endDate, locale)
                }
            }

            return ChecklistDetailContentViewModel(title, dateRange, description)
        }

        fun createDefault() = empty()

        fun from(checklist: Checklist) = fromChecklist(checklist)

        fun empty(): ChecklistDetailContentViewModel {
            return ChecklistDetailContentViewModel("", "", "")
        }
    }

    /**
     * Every instance matches any other, so a list diff treats a changed header as a content change
     * in the same row.
     */
    override fun isSameItem(other: Any?): Boolean {
        return other is ChecklistDetailContentViewModel
    }

    override fun isSameContent(other: Any?): Boolean {
        return (other as? ChecklistDetailContentViewModel) == this
    }

    override val viewType: Int
        get() = 743576
}
