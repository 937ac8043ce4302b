package unnamed

import android.os.Parcelable
import java.time.LocalDate
import kotlinx.parcelize.Parcelize

/** The date picker's arguments: the date it opens on and the earliest date it offers. */
@Parcelize
data class TaskDatePickerArgs(val selectedDate: LocalDate, val minDate: LocalDate) : Parcelable
