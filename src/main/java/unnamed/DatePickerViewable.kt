package unnamed

import java.time.LocalDate

/** What the profile date picker shows: a title, the date it opens on, the latest date allowed and its two buttons. */
interface DatePickerViewable {
    val title: String
    fun getSaveButtonTitle(): String
    fun getMaximumDate(): LocalDate
    fun getRemoveButtonTitle(): String
    fun getDate(): LocalDate
}
