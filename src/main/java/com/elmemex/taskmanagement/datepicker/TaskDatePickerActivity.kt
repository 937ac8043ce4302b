/*
 * Shows a calendar in a toolbar screen and returns the chosen date to the caller as an activity
 * result. onCreate reads TaskDatePickerArgs from the intent extras or the saved bundle, builds a
 * TaskDatePickerView with the selected and minimum dates, and registers itself as the view's
 * observer. When the view reports a date, onDateSelected wraps it in a TaskDatePickerResponse,
 * sets RESULT_OK and finishes; leaving by Up or Back sets no result here.
 */
package com.elmemex.taskmanagement.datepicker

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.FrameLayout
import com.elmemex.R
import com.elmemex.base.GgmActionBarActivity
import java.time.LocalDate
import unnamed.IntentArgsReader
import unnamed.Logger
import unnamed.TaskDatePickerArgs
import unnamed.TaskDatePickerResponse
import unnamed.TaskDatePickerViewModel

/**
 * An activity to display a date picker which returns the selected date as its result.
 */
class TaskDatePickerActivity : GgmActionBarActivity(), TaskDatePickerView.Observer {

    /**
     * Assigned in onCreate only once parsing succeeds, and written back out in
     * onSaveInstanceState.
     */
    private lateinit var args: TaskDatePickerArgs

    private var datePickerView: TaskDatePickerView? = null

    // SAVE INSTANCE STATE

    override fun onSaveInstanceState(outState: Bundle) {
        // This is the same key onCreate passes to IntentArgsReader, so a recreated activity gets
        // its args back from the saved bundle.
        outState.putParcelable("TASK_DATE_PICKER_ARGS_KEY", args)
        super.onSaveInstanceState(outState)
    }

    // LIFE CYCLE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.standard_toolbar_container_activity)

        // Parse the args
        val parsedArgs = IntentArgsReader.read(
            intent.extras,
            savedInstanceState,
            "TASK_DATE_PICKER_ARGS_KEY",
            TaskDatePickerArgs::class.java
        )
        // Without args there are no dates to show, so the screen closes before any view is built,
        // and the return leaves args unassigned.
        if (parsedArgs == null) {
            Logger.log("onCreate - invalid parsedArgs")
            finish()
            return
        } else {
            args = parsedArgs
        }

        // Create date picker view
        val parentContainer = findViewById<FrameLayout>(R.id.controller_container)
        val datePickerView = TaskDatePickerView(context = this)
        datePickerView.accept(TaskDatePickerViewModel(
            selectedDateInput = parsedArgs.selectedDate,
            minDateInput = parsedArgs.minDate
        ))
        datePickerView.observer = this@TaskDatePickerActivity
        this.datePickerView = datePickerView
        parentContainer.addView(datePickerView)
    }

    // MENU

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == android.R.id.home) {
            this.onBackPressedDispatcher.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    // VIEW OBSERVER

    override fun onDateSelected(date: LocalDate) {
        val response = TaskDatePickerResponse(date)
        // The caller reads the chosen date back under this key.
        val intent = Intent().putExtra("TASK_DATE_PICKER_RESPONSE_KEY", response)
        this.setResult(Activity.RESULT_OK, intent)
        finish()
    }
}
