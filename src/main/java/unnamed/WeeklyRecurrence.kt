package unnamed

import android.os.Parcel
import android.os.Parcelable
import java.time.DayOfWeek
import java.time.LocalDate

/**
 * The days of the week on which a task repeats, from the server's day numbers (ISO: 1 is Monday,
 * 7 is Sunday); no day means the task does not repeat.
 */
class WeeklyRecurrence(days: Collection<Int>) : Parcelable {

    /** One enabled day: its number ([id]) and weekday. */
    data class Day(val id: Int, val dayOfWeek: DayOfWeek)

    /** The enabled days, Monday first. */
    val enabledDays: List<Day> = days.filter { it in 1..7 }.distinct().sorted().map { Day(it, DayOfWeek.of(it)) }

    val hasNoEnabledDays: Boolean get() = enabledDays.isEmpty()

    /** True when the task repeats every day of the week. */
    @get:JvmName("repeatsDaily")
    val isValid: Boolean get() = enabledDays.size == 7

    fun hasNoEnabledDays() = hasNoEnabledDays

    /** These days with day [id] added, or taken out when it is in. */
    fun withToggledId(id: Int) = WeeklyRecurrence(enabledDays.map { it.id }.let { ids -> if (id in ids) ids - id else ids + id })

    /** Each day of the week, Monday first, and whether the task repeats on it. */
    fun toRepeatDayList(): List<RepeatDay> = DayOfWeek.entries.map { day -> RepeatDay(Day(day.value, day), enabledDays.any { it.id == day.value }) }

    fun isNone() = hasNoEnabledDays

    fun isEmpty() = hasNoEnabledDays

    fun isRepeating() = !hasNoEnabledDays

    fun isValid() = isValid

    @JvmName("enabledDayList")
    fun getEnabledDays() = enabledDays

    /** The first enabled day after [date], or [LocalDateResult.End] when the task does not repeat. */
    fun nextOccurrence(date: LocalDate): LocalDateResult =
        if (hasNoEnabledDays) LocalDateResult.End
        else LocalDateResult.Valid(generateSequence(date.plusDays(1)) { it.plusDays(1) }.first { day -> enabledDays.any { it.dayOfWeek == day.dayOfWeek } })

    override fun equals(other: Any?) = other is WeeklyRecurrence && other.enabledDays == enabledDays

    override fun hashCode() = enabledDays.hashCode()

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) = out.writeIntArray(enabledDays.map { it.id }.toIntArray())

    companion object {
        fun create(days: Collection<Int> = emptyList()) = WeeklyRecurrence(days)

        fun fromDays(days: Collection<Int>) = WeeklyRecurrence(days)

        @JvmField
        val CREATOR = object : Parcelable.Creator<WeeklyRecurrence> {
            override fun createFromParcel(source: Parcel) = WeeklyRecurrence(source.createIntArray()!!.toList())
            override fun newArray(size: Int) = arrayOfNulls<WeeklyRecurrence>(size)
        }
    }
}

/** A date that may not come: the next occurrence of a repeating task, or none. */
sealed class LocalDateResult {
    data class Valid(val date: LocalDate) : LocalDateResult()
    object End : LocalDateResult()
}

typealias Recurrence = WeeklyRecurrence

/** A day of the week as the repeat-day row shows it: the day, and whether it is chosen. */
data class SelectableTaskDay(val day: WeeklyRecurrence.Day, val selected: Boolean)

typealias RepeatDay = SelectableTaskDay
