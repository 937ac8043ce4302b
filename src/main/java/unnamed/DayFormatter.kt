package unnamed

class DayFormatter : DayTextFormatter {
    override fun format(day: CalendarDay): CharSequence {
        // Only the date of day is used for the text.
        return DateFormatter.formatDate(day.date)
    }
}
