package unnamed

class DayFormatter : DayTextFormatter {
    override fun format(day: CalendarDay): CharSequence {
        // Only the date of day is used for the text.
        return DateFormatter.formatDate(day.date)
    }
}

/** The calendar view's day and title formatter (material-calendarview). */
typealias CalendarDay = com.prolificinteractive.materialcalendarview.CalendarDay
typealias DayTextFormatter = com.prolificinteractive.materialcalendarview.format.TitleFormatter
