package unnamed

import java.time.LocalDate

/** The start date and birthday rows of the edit profile screen. */
object DateRows {

    @JvmStatic
    fun startDate(date: LocalDate, isHidden: Boolean, isEditable: Boolean) = ProfileDateItem(
        LocalizedStrings.getProfileStartDateLabel(), DateFormats.formatLongDate(date), isHidden, isEditable,
        ProfileDateItem.DateField.START_DATE
    )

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

    @JvmStatic
    fun emptyBirthday(isHidden: Boolean) = ProfileDateItem(
        LocalizedStrings.getProfileBirthdayLabel(), LocalizedStrings.getProfileDefaultBirthday(), isHidden, true,
        ProfileDateItem.DateField.BIRTHDAY
    )
}
