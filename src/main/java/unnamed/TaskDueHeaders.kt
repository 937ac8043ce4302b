package unnamed

import android.text.Spannable
import android.text.SpannableString
import java.time.LocalDate

/** The header of the tasks due today. */
object TaskDueTodayText : TaskDueDateText() {
    override fun buildLabel(): Spannable = SpannableString(LocalizedStrings.getTasksTodayHeader())
    override val dayCount: Int get() = ThemeColors.accent
}

/** The header of the tasks due tomorrow. */
object ForegroundSpanItem : TaskDueDateText() {
    override fun buildLabel(): Spannable = SpannableString(LocalizedStrings.getTasksTomorrowHeader())
    override val dayCount: Int get() = ThemeColors.dividerColor
}

/** The header of the tasks due on [date]. */
data class TaskDueOnDate(val date: LocalDate) : TaskDueDateText() {
    override fun buildLabel(): Spannable = SpannableString(DateFormats.formatDayOfWeek(date.dayOfWeek) + ", " + DateFormats.formatDate(date))
    override val dayCount: Int get() = ThemeColors.dividerColor
}

/** A header of fixed text: the overdue tasks, or a checklist's incomplete and complete tasks. */
data class TaskSectionHeader(val text: String, override val dayCount: Int) : TaskDueDateText() {
    override fun buildLabel(): Spannable = SpannableString(text)
}

/** The section headers that are not dates. */
object SectionHeaders {
    val past: TaskDueDateText get() = TaskSectionHeader(LocalizedStrings.getTasksOverdueHeader(), ThemeColors.error)
}

object IncompleteHeaderItem {
    val DEFAULT: TaskDueDateText get() = TaskSectionHeader(LocalizedStrings.getTasksIncompleteHeader(), ThemeColors.dividerColor)
}

object CompleteHeaderItem {
    val DEFAULT: TaskDueDateText get() = TaskSectionHeader(LocalizedStrings.getTasksCompleteHeader(), ThemeColors.dividerColor)
}
