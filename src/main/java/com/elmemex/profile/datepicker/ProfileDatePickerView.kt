/*
 * A ConstraintLayout that inflates its own child layout, styles the title and buttons, and
 * converts between the DatePicker widget and LocalDate. bind copies the title, button texts,
 * initial date and latest date from a DatePickerViewable. A save click builds a LocalDate from the
 * picker's current fields and passes it to the observer. A remove click only notifies the
 * observer. Clicks do nothing until an observer is assigned.
 */
package com.elmemex.profile.datepicker

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.DatePicker
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.elmemex.R
import java.time.LocalDate
import unnamed.ButtonStyles
import unnamed.DatePickerViewable
import unnamed.DateTimeUtils
import unnamed.FontStyles
import unnamed.TextSize
import unnamed.ThemeColors
import unnamed.applyFont

/**
 * View with a date picker for selecting the profile start date or birth date
 */
class ProfileDatePickerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0)
    : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Implemented by the host to receive the picked date or a removal request.
     */
    interface Observer {
        fun onDateSaved(date: LocalDate)
        fun onDateRemoved()
    }

    /**
     * While this is null, both buttons ignore clicks.
     */
    var observer: Observer? = null

    /**
     * The lazy lookups resolve on first access, which comes after the inflate in init.
     */
    private val titleTextView: TextView by lazy { findViewById(R.id.profile_date_picker_title_textview) }
    private val datePicker: DatePicker by lazy { findViewById(R.id.profile_date_picker) }
    private val saveButton: TextView by lazy { findViewById(R.id.profile_date_picker_save_button) }
    private val removeButton: TextView by lazy { findViewById(R.id.profile_date_picker_remove_button) }

    init {
        // The view takes full width and wraps its content height.
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT)

        // inflate constraint layout internally since ProfileDatePickerView extends ConstraintLayout
        View.inflate(context, R.layout.profile_date_picker_view, this)

        // When the view comes from XML, onFinishInflate runs initViews again. setOnClickListener
        // replaces the earlier listener, so each button keeps one.
        initViews()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        initViews()
    }

    private fun initViews(){
        setBackgroundColor(ThemeColors.backgroundColor)

        titleTextView.applyFont(FontStyles.semiboldStyle(TextSize.SP_13))
        titleTextView.setTextColor(ThemeColors.titleTextColor())

        // Style the save button
        ButtonStyles.applyPrimaryButtonStyle(saveButton, ThemeColors.saveButtonColor)

        // Style the remove button
        ButtonStyles.applySecondaryButtonStyle(removeButton, ThemeColors.removeButtonColor)

        // The picker is read at click time. A picker month of 0 (January) becomes month 1.
        saveButton.setOnClickListener {
            observer?.let {
                val date = LocalDate.of(
                    datePicker.year,
                    datePicker.month + 1, // LocalDate requires 1-based months
                    datePicker.dayOfMonth
                )
                it.onDateSaved(date)
            }
        }

        removeButton.setOnClickListener {
            observer?.onDateRemoved()
        }
    }

    fun bind(datePickerViewModel: DatePickerViewable) {
        // Update the title
        titleTextView.text = datePickerViewModel.title

        // Update the save button text
        saveButton.text = datePickerViewModel.getSaveButtonTitle()

        // Update the remove button text
        removeButton.text = datePickerViewModel.getRemoveButtonTitle()

        // Update the date picker
        val date = datePickerViewModel.getDate()
        // Passing a null listener means date changes are not reported. The value is read only when
        // save is clicked.
        datePicker.init(date.year, date
            .monthValue - 1, // DatePicker requires 0-based months
            date.dayOfMonth, null)

        // Set up the maximum date
        DateTimeUtils.toEpochMillis(datePickerViewModel.getMaximumDate())?.let {
            datePicker.maxDate = it
        }
    }
}
