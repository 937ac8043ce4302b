package com.elmemex.timeclock

import unnamed.ClockInStatus
import unnamed.LocalizedStrings
import unnamed.TimeClockDialogModel

/**
 * The data used to configure the time clock screen.
 * 
 * @property title The screen and dialog title text.
 * 
 * @property message The screen and dialog message text.
 * 
 * @property uniqueIdLabel The unique ID label. Eg. employee id, student id, etc.
 * 
 * @property uniqueIdValue The current value of the label, if set.
 */
data class TimeClockViewModel(override val title: String,
                              override val message: String,
                              override val uniqueIdLabel: String,
                              override val uniqueIdValue: String?) : TimeClockDialogModel {

    /**
     * Factory to create TimeClockViewModel instances.
     */
    companion object {

        /**
         * Returns a TimeClockViewModel based on the state.
         * 
         * @param state The blocking state returned from the server for the time clock request.
         * 
         * @param uniqueIdLabel The name of the unique id. Eg. employee ID, student ID, etc.
         * 
         * @param uniqueIdValue The current value of the unique id, if set.
         */
        fun create(state: ClockInStatus,
                   uniqueIdLabel: String,
                   uniqueIdValue: String?) = when (state) {
            // Any status not listed here, including UNCONFIRMED_SHIFT and VALID, gets the
            // invalid-shift model.
            ClockInStatus.NOT_CLOCKED_IN -> createNotClockedInModel(uniqueIdLabel, uniqueIdValue)
            ClockInStatus.INVALID_UNIQUE_ID -> createInvalidIdModel(uniqueIdLabel, uniqueIdValue)
            ClockInStatus.UNCONFIRMED_SHIFT -> createInvalidShiftModel(uniqueIdLabel, uniqueIdValue)
            else -> createInvalidShiftModel(uniqueIdLabel, uniqueIdValue)
        }

        /**
         * Returns a model for the given uniqueIdLabel for the invalid Unique ID state.
         * 
         * @param uniqueIdLabel The name of the unique id. Eg. employee ID, student ID, etc.
         * 
         * @param uniqueIdValue The current value of the unique id, if set.
         */
        fun createInvalidIdModel(uniqueIdLabel: String, uniqueIdValue: String?): TimeClockViewModel {
            // Only the invalid-ID title uses the label; the shift and not-clocked-in titles are
            // fixed text.
            val title = LocalizedStrings.getTimeClockInvalidIdTitle(uniqueIdLabel)
            val message = LocalizedStrings.getTimeClockInvalidIdMessage(uniqueIdLabel)
            // uniqueIdValue is passed through as given and may be null, for example when no ID has
            // been entered yet.
            return TimeClockViewModel(title, message, uniqueIdLabel, uniqueIdValue)
        }

        /**
         * Returns a model for the invalid shift state.
         *
         * @param uniqueIdLabel The name of the unique id. Eg. employee ID, student ID, etc.
         * 
         * @param uniqueIdValue The current value of the unique id, if set.
         */
        fun createInvalidShiftModel(uniqueIdLabel: String, uniqueIdValue: String?): TimeClockViewModel {
            val title = LocalizedStrings.getTimeClockInvalidShiftTitle()
            // The message takes the label, so wording follows the company's ID name, for example
            // student ID instead of employee ID.
            val message = LocalizedStrings.getTimeClockInvalidShiftMessage(uniqueIdLabel)
            return TimeClockViewModel(title, message, uniqueIdLabel, uniqueIdValue)
        }

        /**
         * Returns a model for the "not clocked in" state.
         * 
         * @param uniqueIdLabel The name of the unique id. Eg. employee ID, student ID, etc.
         * 
         * @param uniqueIdValue The current value of the unique id, if set.
         */
        fun createNotClockedInModel(uniqueIdLabel: String, uniqueIdValue: String?): TimeClockViewModel {
            val title = LocalizedStrings.getTimeClockNotClockedInTitle()
            val message = LocalizedStrings.getTimeClockNotClockedInMessage(uniqueIdLabel)
            return TimeClockViewModel(title, message, uniqueIdLabel, uniqueIdValue)
        }
    }
}
