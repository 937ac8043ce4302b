/*
 * Builds the fixed display state for a date picker, set up either for a start date or for a birth
 * date. The two factory functions in the companion pick the localized texts. When no date is given
 * they pick a default date, and they also set a latest selectable date, both measured from the
 * current day at call time. The getters return the values captured at construction. Equality and
 * hashing cover all five fields, so two instances built on the same day from the same input
 * compare equal.
 */
package com.elmemex.profile.datepicker

import java.time.LocalDate
import unnamed.DatePickerViewable
import unnamed.LocalizedStrings

class DatePickerViewModel(override val title: String,
                          private val date: LocalDate,
                          private val maximumDate: LocalDate,
                          private val saveButtonTitle: String,
                          private val removeButtonTitle: String):DatePickerViewable {
    companion object Factory {
        fun createStartDateViewModel(date:LocalDate?, companyName:String):DatePickerViewModel {
            val title = LocalizedStrings.getEditProfileStartDateDescription(companyName)
            val saveButtonTitle = LocalizedStrings.getEditProfileSaveStartdateButton()
            val removeButtonTitle = LocalizedStrings.getEditProfileRemoveButton(LocalizedStrings.getProfileStartDateLabel())
            // With no stored date the picker opens exactly one year before today.
            val initialDate = date?: yearsAgo(1)
            // A start date may be any day up to and including today.
            val maximumDate = LocalDate.now()

            return DatePickerViewModel(title, initialDate, maximumDate, saveButtonTitle, removeButtonTitle)
        }

        fun createBirthDateViewModel(date:LocalDate?):DatePickerViewModel {
            val title = LocalizedStrings.getEditProfileBirthdayDescription()
            val saveButtonTitle = LocalizedStrings.getEditProfileSaveBirthdayButton()
            val removeButtonTitle = LocalizedStrings.getEditProfileRemoveButton(LocalizedStrings.getProfileBirthdayLabel())
            // The default of 18 years ago lies two years before the 16-year upper bound set on the
            // next line.
            val initialDate = date?: yearsAgo(18)
            val maximumDate = yearsAgo(16)

            return DatePickerViewModel(title, initialDate, maximumDate, saveButtonTitle, removeButtonTitle)
        }

        /**
         * LocalDate.minusYears keeps the month and day. On February 29 it falls back to February
         * 28 when the target year is not a leap year.
         */
        private fun yearsAgo(years:Int):LocalDate {
            return LocalDate.now().minusYears(years.toLong())
        }
    }

    override fun getSaveButtonTitle(): String {
        return saveButtonTitle
    }

    override fun getMaximumDate(): LocalDate {
        return maximumDate
    }

    override fun getRemoveButtonTitle(): String {
        return removeButtonTitle
    }

    override fun getDate(): LocalDate {
        return date
    }

    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other !is DatePickerViewModel -> false
            title != other.title -> false
            date != other.date -> false
            maximumDate != other.maximumDate -> false
            saveButtonTitle != other.saveButtonTitle -> false
            removeButtonTitle != other.removeButtonTitle -> false
            else -> true
        }
    }

    /**
     * Combines the same five fields that equals compares, each step multiplying by 31, so equal
     * instances hash equally.
     */
    override fun hashCode():Int {
        var result = title.hashCode()
        result = 31 * result + date.hashCode()
        result = 31 * result + maximumDate.hashCode()
        result = 31 * result + saveButtonTitle.hashCode()
        result = 31 * result + removeButtonTitle.hashCode()
        return result
    }

    override fun toString(): String {
        return "ProfileDatePickerViewModel(title=$title, date=$date, maximumDate=$maximumDate, saveButtonTitle=$saveButtonTitle, removeButtonTitle=$removeButtonTitle)"
    }
}
