package unnamed

import android.text.Spannable
import java.time.LocalDate
import java.time.temporal.ChronoUnit

sealed class TaskDueDateText : DiffItem {

    /**
     * Builds the due date label.
     */
    abstract fun buildLabel(): Spannable

    /** The colour of the line under the header. */
    abstract val dayCount: Int

    @JvmName("dividerColor")
    fun getDayCount() = dayCount

    override val viewType: Int get() = 1000

    companion object {

        /**
         * Returns a new instance.
         */
        fun create(taskDate: LocalDate, currentDate: LocalDate): TaskDueDateText {
            // The count is positive when taskDate is after currentDate. Zero gives
            // TaskDueTodayText and 1 gives ForegroundSpanItem. Overdue dates and dates two or more
            // days out, for example 2, give TaskDueOnDate.
            val dayCount = ChronoUnit.DAYS.between(currentDate, taskDate)
            return when (dayCount) {
                0L -> TaskDueTodayText
                1L -> ForegroundSpanItem
                else -> TaskDueOnDate(taskDate)
            }
        }
    }
}
