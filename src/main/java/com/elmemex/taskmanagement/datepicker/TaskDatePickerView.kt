/*
 * Shows a calendar with a save button and reports the selected day to an Observer. The constructor
 * inflates the layout and wires the views in setupViews, so accept works on a fully built view.
 * accept moves the calendar to the view model's date, selects that date, and sets the earliest day
 * that can be picked. Tapping save reads the calendar's current selection and forwards it to the
 * observer, and does nothing when no day is selected or no observer is set.
 */
package com.elmemex.taskmanagement.datepicker

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.elmemex.R
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import java.time.LocalDate
import unnamed.Consumer2
import unnamed.DayFormatter
import unnamed.LocalizedStrings
import unnamed.TaskDatePickerViewModel
import unnamed.ThemeColors
import unnamed.style
import unnamed.toLocalDate
import com.prolificinteractive.materialcalendarview.CalendarDay

/**
 * A view to provide a simple date picker.
 */
class TaskDatePickerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null, // Default to null
    defStyleAttr: Int = 0 // Default to no style
) : ConstraintLayout(context, attrs, defStyleAttr), Consumer2<TaskDatePickerViewModel> {


    /**
     * The java.util.Date overload converts the date through CalendarDay to a LocalDate and
     * forwards it to the LocalDate version, so implementers only need to supply that one.
     */
    interface Observer {
        fun onDateSelected(date: LocalDate)

        /** A day the calendar gives (java.util.Date, local time). */
        fun onDateSelected(date: java.util.Date) = onDateSelected(CalendarDay.from(date).toLocalDate())
    }

    // VIEW
    private lateinit var datePicker: MaterialCalendarView
    private lateinit var saveButton: TextView

    // LAYOUT PROPERTIES
    var observer: Observer? = null

    // INITIALIZATION

    init {
        this.layoutParams =
            ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            )
        inflate(context, R.layout.task_date_picker_view, this)
        setupViews()
    }

    override fun accept(viewModel: TaskDatePickerViewModel) {
        // currentDate decides which month is shown and selectedDate decides which day is
        // highlighted; setting both to the same date makes the selection visible when the view
        // opens.
        datePicker.currentDate = viewModel.date
        datePicker.selectedDate = viewModel.date
        // The minimum date goes through the calendar's state editor and only takes effect on
        // commit.
        datePicker.state().edit()
            .setMinimumDate(viewModel.minDate)
            .commit()
    }

    // SETUP
    private fun setupViews() {
        this.setBackgroundColor(ThemeColors.background)

        datePicker = findViewById(R.id.task_date_picker_view_date_picker)
        datePicker.selectionColor = ThemeColors.accent
        datePicker.setTitleFormatter(DayFormatter())

        saveButton = findViewById(R.id.task_date_picker_view_save_button)
        saveButton.text = LocalizedStrings.getSaveButtonTitle()
        saveButton.style(color = ThemeColors.accent)
        saveButton.setOnClickListener { this.onSaveClicked(view = it) }
    }

    companion object {

        // ON CLICK

        private fun TaskDatePickerView.onSaveClicked(view: View) {
            this.datePicker.selectedDate?.date?.let { date ->
                observer?.onDateSelected(date)
            }
        }
    }
}
