/*
 * Turns java.time values into display strings, mostly by passing a skeleton such as "MMM d" to
 * Android's getBestDateTimePattern so order and punctuation follow the locale. Every formatter
 * that takes a nullable value returns an empty string for null. The chat formatters first sort a
 * moment against a reference date into a ChatDayDistance bucket, then pick a pattern for that
 * bucket. Many members only forward to these with the default locale or a narrower input type.
 */
package unnamed

import android.icu.text.DateIntervalFormat
import android.icu.util.DateInterval
import android.os.Build
import android.text.format.DateFormat
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.time.format.TextStyle
import java.time.temporal.ChronoUnit
import java.util.Locale

object DateFormats {

    /**
     * Reads the locale's abbreviated weekday name directly, with no pattern lookup.
     */
    @JvmStatic
    fun formatShortDayOfWeek(week: DayOfWeek?, locale: Locale = Locale.getDefault()): String {
        if (week == null) {
            return ""
        }
        return week.getDisplayName(TextStyle.SHORT, locale)
    }

    @JvmStatic
    fun formatShortWeekday(date: LocalDate?, locale: Locale = Locale.getDefault()): String {
        if (date == null) {
            return ""
        }
        // A fixed "EEE" pattern, not a skeleton, so no locale reordering applies; it yields the
        // abbreviated weekday.
        return date.format(DateTimeFormatter.ofPattern("EEE", locale))
    }

    @JvmStatic
    fun formatFullDate(date: LocalDate?, locale: Locale = Locale.getDefault()): String {
        if (date == null) {
            return ""
        }
        // The skeleton asks for the full weekday, abbreviated month, day and year; the locale
        // decides their order and separators.
        return date.format(createFormatter("EEEE MMM d yyyy", locale))
    }

    @JvmStatic
    fun formatWeekdayMonthDay(date: LocalDate?, locale: Locale = Locale.getDefault()): String {
        if (date == null) {
            return ""
        }
        return date.format(createFormatter("EEE MMM d", locale))
    }

    @JvmStatic
    fun formatMonthYearDefault(date: LocalDate?): String {
        return formatMonthYear(date)
    }

    @JvmStatic
    fun formatMonthYear(date: LocalDate?, locale: Locale = Locale.getDefault()): String {
        if (date == null) {
            return ""
        }
        return date.format(createFormatter("MMMM yyyy", locale))
    }

    /** A moment as chat shows it: its time, with the day when not today. */
    @JvmStatic
    fun format(time: LocalDateTime?): String = formatChatTimeWithDay(time)

    /** A day in the locale's medium form. */
    @JvmStatic
    fun format(date: LocalDate?): String = formatDate(date)

    /**
     * The day becomes its midnight so the medium date formatter can be reused; no time part is
     * printed.
     */
    @JvmStatic
    fun formatDate(date: LocalDate?): String = formatMediumDateTime(date?.atStartOfDay())

    /** The day of a moment in the locale's medium form. */
    @JvmStatic
    fun formatDate(time: LocalDateTime?): String = formatMediumDateTime(time)

    /** A calendar's day (java.util.Date, local time) in the locale's medium form. */
    fun formatDate(date: java.util.Date): String = formatDate(date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate())
    /**
     * This and formatDateTime show only the medium date; the moment's hours and minutes are
     * dropped.
     */
    fun formatCreatedAt(time: LocalDateTime?) = formatDate(time)
    fun formatDateTime(time: LocalDateTime?) = formatDate(time)

    /** The full name of the weekday. */
    @JvmStatic
    fun formatDayOfWeek(day: DayOfWeek, locale: Locale = Locale.getDefault()): String =
        day.getDisplayName(TextStyle.FULL, locale)

    /** A birthday shows its month and day; a start date its month and year. */
    fun formatBirthDate(date: LocalDate?) = formatMonthDay(date)
    fun formatStartDate(date: LocalDate?) = formatMonthYear(date)

    /**
     * Java-facing one-argument form, like formatMonthYearDefault.
     */
    @JvmStatic
    fun formatMonthDayDefault(date: LocalDate?): String {
        return formatMonthDay(date)
    }

    @JvmStatic
    fun formatMonthDay(date: LocalDate?, locale: Locale = Locale.getDefault()): String {
        if (date == null) {
            return ""
        }
        // The skeleton asks for the full month name and a two-digit day.
        return date.format(createFormatter("MMMM dd", locale))
    }

    @JvmStatic
    fun formatDateRange(
        startInclusive: LocalDate?,
        endInclusive: LocalDate?,
        locale: Locale = Locale.getDefault()
    ): String {
        if (startInclusive == null || endInclusive == null) {
            return ""
        }
        // From API 24, ICU's DateIntervalFormat can merge shared fields, writing Mar 1 to Mar 5 as
        // "Mar 1 – 5". Older devices take the other branch, which formats both dates in full and
        // joins them.
        if (Build.VERSION.SDK_INT >= 24) {
            // Both ends become local-midnight epoch millis in the system zone. Only month and day
            // are shown, so the time of day does not matter.
            val startMillis = startInclusive.atStartOfDay().atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
            val endMillis = endInclusive.atStartOfDay().atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
            val interval = DateInterval(startMillis, endMillis)
            return DateIntervalFormat.getInstance("MMM d", locale).format(interval)
        } else {
            return formatDateTimeRange(startInclusive.atStartOfDay(), endInclusive.atStartOfDay(), locale)
        }
    }

    /**
     * Only month and day are printed even though the inputs carry times. A null at either end
     * gives an empty string.
     */
    @JvmStatic
    fun formatDateTimeRange(
        startTime: LocalDateTime?,
        endTime: LocalDateTime?,
        locale: Locale = Locale.getDefault()
    ): String {
        if (startTime == null) {
            return ""
        }
        if (endTime == null) {
            return ""
        }
        var fmt: String = "MMM d"
        val fmt2 = createFormatter(fmt, locale)

        // Both ends use the same localized formatter joined by " - ", e.g. "Mar 1 - Mar 5" in US
        // English.
        return "${startTime.format(fmt2)} - ${endTime.format(fmt2)}"
    }

    @JvmStatic
    fun formatDateTimeRangeDefault(startTime: LocalDateTime?, endTime: LocalDateTime?): String {
        return formatDateTimeRange(startTime, endTime)
    }

    @JvmStatic
    fun formatNarrowDayOfWeek(date: DayOfWeek, locale: Locale = Locale.getDefault()): String {
        // Any locale whose language is Chinese takes the SHORT name, whatever its country. Other
        // locales get NARROW, e.g. "M" for Monday in English.
        if (locale.language == Locale.CHINESE.language) {
            return date.getDisplayName(TextStyle.SHORT, locale)
        }
        return date.getDisplayName(TextStyle.NARROW, locale)
    }

    @JvmStatic
    fun formatLongDate(date: LocalDate?, locale: Locale = Locale.getDefault()): String {
        return formatLongDateTime(date?.atStartOfDay(), locale)
    }

    @JvmStatic
    fun formatLongDateTime(time: LocalDateTime?, locale: Locale = Locale.getDefault()): String {
        if (time == null) {
            return ""
        }

        // LONG style prints the date only, e.g. "March 1, 2024" in US English.
        val dateTimeFormatter = DateTimeFormatter.ofLocalizedDate(FormatStyle.LONG).withLocale(locale)
        return time.format(dateTimeFormatter)
    }

    @JvmStatic
    fun formatMediumDateTimeDefault(time: LocalDateTime?): String {
        return formatMediumDateTime(time)
    }

    @JvmStatic
    fun formatMediumDateTime(time: LocalDateTime?, locale: Locale = Locale.getDefault()): String {
        if (time == null) {
            return ""
        }

        // MEDIUM style prints the date only, e.g. "Mar 1, 2024" in US English.
        return time.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM).withLocale(locale))
    }

    @JvmStatic
    fun formatMonthDayTime(time: LocalDateTime?, locale: Locale = Locale.getDefault()): String {
        if (time == null) {
            return ""
        }

        // The "jj" in the skeleton takes the locale's preferred hour cycle, so the result shows
        // 12-hour with a marker or 24-hour depending on locale.
        return time.format(createFormatter("MMMM d jjmm", locale))
    }

    /**
     * Java-facing one-argument form with the current time and default locale.
     */
    @JvmStatic
    fun formatChatTimeDefault(time: LocalDateTime?): String {
        return formatChatTimeWithDay(time)
    }

    /**
     * Unlike formatChatTime, the time is always included. Today shows the time alone, yesterday
     * prefixes the localized word, two to six days back add the full weekday, and anything older
     * or in the future adds month and day. currentDate defaults to now but can be passed to fix
     * the reference moment.
     */
    @JvmStatic
    fun formatChatTimeWithDay(
        time: LocalDateTime?,
        currentDate: LocalDateTime = LocalDateTime.now(),
        locale: Locale = Locale.getDefault()
    ): String {
        if (time == null) {
            return ""
        }

        // Only calendar dates are compared. So 23:59 yesterday and 00:01 today count as one day
        // apart, although they are two minutes apart.
        val timeDate = time.toLocalDate()
        val currentDateDate = currentDate.toLocalDate()
        return when (classifyDayDistance(timeDate, currentDateDate)) {
            ChatDayDistance.TODAY -> {
                time.format(createFormatter("jjmm", locale))
            }
            ChatDayDistance.YESTERDAY -> {
                val timeFormatted = time.format(createFormatter("jjmm", locale))
                "${LocalizedStrings.getChatDateYesterday()} $timeFormatted"
            }
            ChatDayDistance.WITHIN_A_WEEK -> {
                time.format(createFormatter("EEEE jjmm", locale))
            }
            // A future moment takes the same month-day form as an old one rather than being shown
            // as today.
            ChatDayDistance.MORE_THAN_A_WEEK, ChatDayDistance.IN_THE_FUTURE -> {
                time.format(createFormatter("MMM d jjmm", locale))
            }
        }
    }

    /** How long ago [time] was, as the timeline rows show it (see [formatChatTime]). */
    fun formatRelative(time: LocalDateTime?, currentDate: LocalDateTime = LocalDateTime.now()) = formatChatTime(time, currentDate)

    fun relativeTimeText(time: LocalDateTime?, currentDate: LocalDateTime = LocalDateTime.now()) = formatChatTime(time, currentDate)

    /**
     * The short chat form: only today shows a time. Yesterday is the bare localized word, two to
     * six days back the full weekday name, and anything else month and day without a time.
     */
    @JvmStatic
    fun formatChatTime(
        time: LocalDateTime?,
        currentDate: LocalDateTime = LocalDateTime.now(),
        locale: Locale = Locale.getDefault()
    ): String {
        if (time == null) {
            return ""
        }

        val timeDate = time.toLocalDate()
        val currentDateDate = currentDate.toLocalDate()
        return when (classifyDayDistance(timeDate, currentDateDate)) {
            ChatDayDistance.TODAY -> {
                time.format(createFormatter("jjmm", locale))
            }
            ChatDayDistance.YESTERDAY -> {
                LocalizedStrings.getChatDateYesterday()
            }
            ChatDayDistance.WITHIN_A_WEEK -> {
                // Plain ofPattern here, without the best-pattern lookup.
                time.format(DateTimeFormatter.ofPattern("EEEE", locale))
            }
            ChatDayDistance.MORE_THAN_A_WEEK, ChatDayDistance.IN_THE_FUTURE -> {
                time.format(createFormatter("MMM d", locale))
            }
        }
    }

    /**
     * Buckets for how many whole calendar days a moment lies before the reference date, as decided
     * by classifyDayDistance.
     */
    enum class ChatDayDistance {
        TODAY,
        YESTERDAY,
        WITHIN_A_WEEK,
        MORE_THAN_A_WEEK,
        IN_THE_FUTURE,
    }

    /**
     * Checks run in order, and later dates are caught first as IN_THE_FUTURE, so the day counts
     * below are never negative.
     */
    fun classifyDayDistance(date: LocalDate, currentDate: LocalDate): ChatDayDistance {
        return when {
            date.isAfter(currentDate) -> {
                ChatDayDistance.IN_THE_FUTURE
            }
            ChronoUnit.DAYS.between(date, currentDate) == 0L -> {
                ChatDayDistance.TODAY
            }
            ChronoUnit.DAYS.between(date, currentDate) == 1L -> {
                ChatDayDistance.YESTERDAY
            }
            // 2.until(7) covers 2 through 6. With currentDate Mar 10: Mar 10 is TODAY, Mar 9
            // YESTERDAY, Mar 4 WITHIN_A_WEEK, and Mar 3 (seven days back) MORE_THAN_A_WEEK.
            ChronoUnit.DAYS.between(date, currentDate) in 2.until(7) -> {
                ChatDayDistance.WITHIN_A_WEEK
            }
            else -> {
                ChatDayDistance.MORE_THAN_A_WEEK
            }
        }
    }

    //region Formatters

    fun getBestPattern(format: String, locale: Locale): String {
        // Android reorders the skeleton for the locale: "MMM d" stays month first in US English
        // but becomes "d MMM" in British English.
        return DateFormat.getBestDateTimePattern(locale, format)
    }

    /**
     * Every skeleton-based format here goes through this, so the pattern is looked up again on
     * each call. The locale drives both the pattern and the month and weekday names.
     */
    fun createFormatter(format: String, locale: Locale): DateTimeFormatter {
        return DateTimeFormatter.ofPattern(getBestPattern(format, locale), locale)
    }

    //endregion Formatters
}

/** The name some callers give the same formats. */
typealias DateFormatter = DateFormats

/** The day of a moment in the locale's medium form. */
fun LocalDateTime?.toDisplayString() = DateFormats.formatDate(this)

/** The moment in ISO 8601 with its offset, as the server reads dates (2025-12-15T10:30:00+01:00). */
fun java.time.ZonedDateTime.formatIsoOffset(): String = format(DateTimeFormatter.ISO_OFFSET_DATE_TIME)
/** This date to [end], as [DateFormats.formatDateRange] writes it. */
fun LocalDate?.formatDateRange(end: LocalDate?) = DateFormats.formatDateRange(this, end)

/** This date in the server's form, "2024-03-01". */
fun LocalDate.formatDate(): String = DateTimeUtils.formatDate(this)
