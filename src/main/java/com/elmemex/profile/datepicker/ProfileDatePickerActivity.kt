/*
 * Hosts the screen for picking a profile start date or birth date. A caller builds the launching
 * Intent through createStartDateIntent or createBirthDateIntent, which store an Args parcel in the
 * extras. onCreate reads those Args from the saved state or the intent. refreshPicker then picks
 * the matching view-model factory and binds it to the view. The view reports save or remove
 * through Observer. Each callback updates args.selectedDate, sets a RESULT_OK result and finishes.
 * The caller reads the date back with parseResultDate or one of its aliases.
 */
package com.elmemex.profile.datepicker

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.MenuItem
import com.elmemex.R
import com.elmemex.base.GgmActionBarActivity
import java.time.LocalDate
import unnamed.IntentArgsReader
import unnamed.LocalizedStrings
import unnamed.Logger
import unnamed.UserPreferences

/**
 * Activity with a date picker for selecting the profile start date or birth date
 */
class ProfileDatePickerActivity: GgmActionBarActivity(), ProfileDatePickerView.Observer {
    /**
     * Selects the action bar title and the view-model factory, which fixes the texts, the default
     * date and the latest date.
     */
    enum class DatePickerType {
        START_DATE,
        BIRTH_DATE,
    }

    /**
     * Hand-written Parcelable. The overridden equals and hashCode compare the same two fields the
     * data class would.
     */
    data class Args(
        val currentDatePickerType: DatePickerType,
        val selectedDate: LocalDate?
    ) : Parcelable{
        override fun describeContents(): Int = 0

        /**
         * The type goes in as its enum name and the date as a Serializable. createFromParcel must
         * read them back in this same order.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
            writeString(currentDatePickerType.name)
            writeSerializable(selectedDate)
        }

        override fun equals(other: Any?): Boolean {
            return when {
                this === other -> true
                other !is Args -> false
                selectedDate != other.selectedDate -> false
                currentDatePickerType != other.currentDatePickerType -> false
                else -> true
            }
        }

        override fun hashCode(): Int {
            // A null date contributes 0, so Args(START_DATE, null) hashes to START_DATE.hashCode()
            // * 31.
            return currentDatePickerType.hashCode() * 31 + (selectedDate?.hashCode() ?: 0)
        }

        companion object {
            @JvmField
            val CREATOR = object: Parcelable.Creator<Args> {
                override fun createFromParcel(source: Parcel) = with(source) {
                    // valueOf throws for an unknown name, and !! throws if the stored string is
                    // null.
                    Args(
                        DatePickerType.valueOf(readString()!!),
                        readSerializable() as LocalDate?
                    )
                }

                override fun newArray(size: Int): Array<Args?> = arrayOfNulls(size)
            }
        }
    }

    private lateinit var args: Args
    private lateinit var profileDatePickerView: ProfileDatePickerView

    companion object {
        @JvmStatic
        fun createStartDateIntent(context: Context, date: LocalDate?): Intent {
            val args = Args(DatePickerType.START_DATE, date)

            return createIntent(context, args)
        }

        @JvmStatic
        fun createBirthDateIntent(context: Context, date: LocalDate?): Intent {
            val args = Args(DatePickerType.BIRTH_DATE, date)

            return createIntent(context, args)
        }

        private fun createIntent(context: Context, args: Args): Intent {
            return Intent(
                context,
                ProfileDatePickerActivity::class.java).apply {
                // If an instance of this activity is already in the task, the activities above it
                // are cleared instead of a second copy being stacked.
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                putExtra(ARGS_KEY, args)
            }
        }

        /** Return the LocalDate from the given intent */
        @JvmStatic
        fun parseResultDate(intent: Intent?): LocalDate? {
            // A null intent passes null extras to the reader. After a removal the result carries
            // no RESULT_DATE_KEY extra at all.
            return IntentArgsReader.readSerializable(intent?.extras, RESULT_DATE_KEY, LocalDate::class.java)
        }

        /**
         * Alias that returns exactly what parseResultDate returns.
         */
        @JvmStatic
        fun parseDate(intent: Intent?) = parseResultDate(intent)

        @JvmStatic
        fun getResultDate(intent: Intent?) = parseResultDate(intent)

        private const val ARGS_KEY = "PROFILE_DATE_PICKER_ARGS_KEY"
        /**
         * Key under which setResultIntent stores the chosen date.
         */
        private const val RESULT_DATE_KEY = "result_date_key"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.profile_date_picker_activity)

        // get params from intent or saved state
        val args = IntentArgsReader.readParcelable(intent.extras, savedInstanceState, ARGS_KEY, Args::class.java)
        // Finishing and returning here skips the view setup, so the lateinit fields are never read
        // in this call.
        if (args == null){
            Logger.warn("onCreate - invalid parameters - $args")
            finish()
            return
        }
        // onSaveInstanceState writes this field back, so a recreated activity restores the latest
        // type and date.
        this.args = args

        profileDatePickerView = findViewById(R.id.profile_date_picker_view)
        // Routes the view's save and remove clicks to onDateSaved and onDateRemoved.
        profileDatePickerView.observer = this

        refreshPicker()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Up navigation also returns RESULT_OK, carrying the selected date unchanged, so the
        // caller sees no cancel.
        if (item.itemId == android.R.id.home) {
            setResultIntent()
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        with(outState) {
            // Stored under ARGS_KEY so the next onCreate can read it from savedInstanceState.
            putParcelable(ARGS_KEY, args)
        }
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()

        // The title is reapplied each time the activity starts, not only at creation.
        updateTitle()
    }

    override fun onDateSaved(date: LocalDate) {
        Logger.debug("onClickSave: $date")
        // The copy must happen before setResultIntent, which reads args.selectedDate.
        args = args.copy(selectedDate = date)
        setResultIntent()
        finish()
    }

    override fun onDateRemoved() {
        Logger.debug("onClickRemove")
        // A null date makes setResultIntent leave the date extra out.
        args = args.copy(selectedDate = null)
        setResultIntent()
        finish()
    }

    private fun updateTitle() {
        val title = when (args.currentDatePickerType) {
            DatePickerType.START_DATE -> LocalizedStrings.getProfileStartDateLabel()
            DatePickerType.BIRTH_DATE -> LocalizedStrings.getProfileBirthdayLabel()
        }

        setActionBarTitle(title)
    }

    private fun refreshPicker() {
        when (args.currentDatePickerType) {
            DatePickerType.START_DATE -> updateStartDateView()
            DatePickerType.BIRTH_DATE -> updateBirthDateView()
        }
    }

    /**
     * The company name is read from the stored user and fills the start-date description.
     */
    private fun updateStartDateView() {
        // Get the company name
        val companyName = UserPreferences(this).getUser().getCompany().name

        // Generate the view-model
        val viewModel = DatePickerViewModel.Factory.createStartDateViewModel(
            args.selectedDate,
            companyName
        )

        // Set view-model data to views
        profileDatePickerView.bind(viewModel)
    }

    private fun updateBirthDateView() {
        // Generate the view-model
        val viewModel = DatePickerViewModel.Factory.createBirthDateViewModel(
            args.selectedDate
        )

        // Set view-model data to views
        profileDatePickerView.bind(viewModel)
    }

    /**
     * The date extra is added only when a date is selected. The result code stays RESULT_OK either
     * way.
     */
    private fun setResultIntent() {
        val intent = Intent()

        args.selectedDate?.let {
            intent.putExtra(RESULT_DATE_KEY, it)
        }

        setResult(Activity.RESULT_OK, intent)
    }
}
