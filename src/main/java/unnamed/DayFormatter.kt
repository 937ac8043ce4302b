/*
 * Supplies calendar titles by formatting each CalendarDay's date through DateFormatter.formatDate.
 */
package unnamed

import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.format.TitleFormatter

class DayFormatter : TitleFormatter {
    override fun format(day: CalendarDay): CharSequence {
        return DateFormatter.formatDate(day.date)
    }
}
