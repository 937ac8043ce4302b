package unnamed

import java.time.LocalDate

/** The start date and birthday rows of the edit profile screen. */
object DateRows {

    @JvmStatic
    fun startDate(date: LocalDate, isHidden: Boolean, isEditable: Boolean) = ProfileDateItem(
        LocalizedStrings.getProfileStartDateLabel(), DateFormats.formatLongDate(date), isHidden, isEditable,
        ProfileDateItem.DateField.START_DATE
    )

    /** The start date row, or the prompt to add one when there is no [date]. */
    fun createStartDate(date: LocalDate?, isHidden: Boolean, isEditable: Boolean) =
        if (date == null) emptyStartDate(isHidden) else startDate(date, isHidden, isEditable)

    @JvmStatic
    fun emptyStartDate(isHidden: Boolean) = ProfileDateItem(
        LocalizedStrings.getProfileStartDateLabel(), LocalizedStrings.getProfileDefaultStartDate(), isHidden, true,
        ProfileDateItem.DateField.START_DATE
    )

    @JvmStatic
    fun birthday(date: LocalDate, isHidden: Boolean, isEditable: Boolean) = ProfileDateItem(
        LocalizedStrings.getProfileBirthdayLabel(), DateFormats.formatLongDate(date), isHidden, isEditable,
        ProfileDateItem.DateField.BIRTHDAY
    )

    /** The birthday row, or the prompt to add one when there is no [date]. */
    fun createBirthday(date: LocalDate?, isHidden: Boolean, isEditable: Boolean) =
        if (date == null) emptyBirthday(isHidden) else birthday(date, isHidden, isEditable)

    @JvmStatic
    fun emptyBirthday(isHidden: Boolean) = ProfileDateItem(
        LocalizedStrings.getProfileBirthdayLabel(), LocalizedStrings.getProfileDefaultBirthday(), isHidden, true,
        ProfileDateItem.DateField.BIRTHDAY
    )
}

/** My profile's and the public profile's name for it. */
typealias DateRow = DateRows
