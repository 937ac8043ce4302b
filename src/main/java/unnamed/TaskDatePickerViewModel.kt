package unnamed

import java.time.LocalDate
import com.prolificinteractive.materialcalendarview.CalendarDay

/** What the date picker shows: the selected day and the earliest day that may be picked, as the calendar takes them. */
class TaskDatePickerViewModel(selectedDateInput: LocalDate, minDateInput: LocalDate) {
    val date: CalendarDay = selectedDateInput.toCalendarDay()
    val minDate: CalendarDay = minDateInput.toCalendarDay()
}

/** The calendar's day of this date (its months count from 0). */
fun LocalDate.toCalendarDay(): CalendarDay = CalendarDay.from(year, monthValue - 1, dayOfMonth)

/** This calendar day as a date. */
fun CalendarDay.toLocalDate(): LocalDate = LocalDate.of(year, month + 1, day)
