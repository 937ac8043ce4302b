/*
 * Shows a task's fields in an inflated layout inside a scroll view, and reports the user's edits
 * and taps to an `Observer`. `init` inflates the layout and then `initViews` binds the child
 * views, styles them and attaches listeners, so `accept` must not run before construction
 * finishes. `accept` renders a `TaskEditViewModel`. It fills the title and description only while
 * those fields are empty, and it detaches their text watchers during the fill so the value is not
 * echoed back as a user edit. Every click handler first clears focus and hides the keyboard, then
 * notifies the observer.
 */
package com.elmemex.taskmanagement.edit

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.elmemex.R
import com.elmemex.taskmanagement.setObserver
import com.elmemex.taskmanagement.TaskAssignmentSelectionView

import unnamed.AssignmentType
import unnamed.Consumer2
import unnamed.FontStyles
import unnamed.LocalizedStrings
import unnamed.TextButtonStyles
import unnamed.TextSize
import unnamed.ThemeColors
import unnamed.applyFont
import unnamed.hideKeyboardAndClearFocus

/**
 * A view that allows the user to view and edit a task's attributes.
 */
class TaskEditView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ScrollView(context, attrs, defStyleAttr), Consumer2<TaskEditViewModel> {

    /**
     * Callbacks for user actions; title and description report the raw field text, possibly empty,
     * after each change.
     */
    interface Observer {
        fun onDateClicked()
        fun onTitleChanged(title: String?)
        fun onDescriptionChanged(description: String?)
        fun onAssignmentChanged()
        fun onSaveRequested()
        fun onDeleteRequested()
    }

    // View references.

    private lateinit var titleEditText: EditText
    /**
     * All `lateinit` view fields are assigned in `initViews`, which runs during construction.
     */
    private lateinit var descriptionEditText: EditText
    private lateinit var assignmentView: TaskAssignmentSelectionView
    private lateinit var dateLabel: TextView
    private lateinit var dateEditText: EditText
    private lateinit var actionButton: TextView
    private lateinit var deleteButton: TextView
    private lateinit var progressBar: ProgressBar

    // Listeners.

    var observer: Observer? = null

    // Text watchers.

    private lateinit var titleTextWatcher: TextWatcher
    private lateinit var descriptionTextWatcher: TextWatcher

    // Initialization.

    init {
        setBackgroundColor(ThemeColors.background)
        setLayoutParams(FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT))

        // Inflates the layout into this view itself, so the `findViewById` calls in `initViews`
        // can find the children.
        View.inflate(context, R.layout.task_edit_view, this)

        // Must follow inflation, because it looks up the inflated children.
        initViews()
    }

    // Consumer2.

    override fun accept(viewModel: TaskEditViewModel) {
        val recurrenceType = viewModel.recurrenceType
        val isEditable = viewModel.isNotSuggestedTask

        // Tasks that are not editable get a disabled text color as well as a disabled field.
        titleEditText.setTextColor(when (isEditable) {
            true -> ThemeColors.textPrimary
            false -> ThemeColors.textDisabled
        })
        titleEditText.setEnabled(isEditable)

        // The model's title is written only when the field is empty, so a state update does not
        // overwrite text the user is typing. The watcher is removed around `setText` so the
        // programmatic change does not fire `onTitleChanged`.
        if (titleEditText.getText().toString().isEmpty()) {
            titleEditText.removeTextChangedListener(this.titleTextWatcher)
            titleEditText.setText(viewModel.title)
            titleEditText.addTextChangedListener(this.titleTextWatcher)
        }

        // Same rule as the title: fill only an empty field, with the watcher detached.
        if (descriptionEditText.getText().toString().isEmpty()) {
            val description = viewModel.description
            descriptionEditText.removeTextChangedListener(descriptionTextWatcher)
            descriptionEditText.setText(description)
            descriptionEditText.addTextChangedListener(descriptionTextWatcher)
        }

        // The date can only be picked for one-time tasks.
        val showDatePickerView = if (recurrenceType == TaskEditViewModel.RecurrenceType.ONE_TIME) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // The date text is still updated when hidden, so it is current if the recurrence type
        // changes back to one-time.
        dateLabel.visibility = showDatePickerView
        dateEditText.setText(viewModel.getFormattedDate())
        dateEditText.visibility = showDatePickerView

        val assignmentType = viewModel.assignmentType
        // Visible only for the individual assignment types, matching the types for which the
        // presenter accepts user assignments.
        val showAssignmentView = when (assignmentType) {
            null -> View.GONE
            AssignmentType.ALL,
            AssignmentType.UNASSIGNED,
            AssignmentType.UNKNOWN,
            -> View.GONE
            AssignmentType.INDIVIDUALS,
            AssignmentType.UNASSIGNED_INDIVIDUALS,
            -> View.VISIBLE
        }
        // The label is passed on even when the view is hidden.
        assignmentView.accept(viewModel.assignmentLabel)
        assignmentView.visibility = showAssignmentView

        actionButton.text = viewModel.actionButtonTitle
        // Starts disabled in `initViews`, so the button stays off until the first `accept`.
        actionButton.isEnabled = viewModel.isActionButtonEnabled
    }

    // Public methods

    fun clearInputFocus() {
        titleEditText.clearFocus()
        descriptionEditText.clearFocus()
        hideKeyboardAndClearFocus(this)
    }

    // Helper methods

    fun setProgressVisible(visible: Boolean) {
        // `GONE` rather than `INVISIBLE`, so the hidden bar takes no layout space.
        progressBar.visibility = when (visible) {
            true -> View.VISIBLE
            false -> View.GONE
        }
    }

    private fun initViews() {
        // Stretches the content to at least the viewport height, so the container, whose tap
        // clears focus, can fill the screen when the content is short.
        setFillViewport(true)
        setBackgroundColor(ThemeColors.background)

        val container = findViewById<ConstraintLayout>(R.id.task_edit_view_container)
        // Tapping empty space hides the keyboard and clears focus from the fields.
        container.setOnClickListener { view -> onContainerClick(view) }

        // Title views.

        val labelFontSize = TextSize.SP_13
        val editTextFontSize = TextSize.SP_17

        val titleLabel = findViewById<TextView>(R.id.task_edit_view_title_label)
        titleLabel.applyFont(FontStyles.semiboldStyle(labelFontSize))
        titleLabel.setTextColor(ThemeColors.textSecondary)
        titleLabel.text = LocalizedStrings.getTasksTitleLabel()

        // Only `afterTextChanged` acts; it sends the whole current text, or null if the editable
        // is null.
        titleTextWatcher = object : TextWatcher {
            override fun beforeTextChanged(sequence: CharSequence?, index: Int, size: Int, count: Int) {
                // Empty.
            }
            override fun afterTextChanged(editable: Editable?) {
                // The observer is read on each change, so it can be assigned after construction.
                observer?.onTitleChanged(editable?.toString())
            }
            override fun onTextChanged(sequence: CharSequence?, idx: Int, sizeBefore: Int, sizeAfter: Int) {
                // Empty.
            }
        }

        titleEditText = findViewById(R.id.task_edit_view_title_edittext)
        titleEditText.applyFont(FontStyles.regularStyle(editTextFontSize))
        titleEditText.setTextColor(ThemeColors.textPrimary)
        titleEditText.addTextChangedListener(titleTextWatcher)

        // Description views.

        val descriptionLabel = findViewById<TextView>(R.id.task_edit_view_description_label)
        descriptionLabel.applyFont(FontStyles.semiboldStyle(labelFontSize))
        descriptionLabel.setTextColor(ThemeColors.textSecondary)
        descriptionLabel.text = LocalizedStrings.getTasksDescriptionLabel()

        descriptionTextWatcher = object : TextWatcher {
            override fun beforeTextChanged(sequence: CharSequence?, index: Int, size: Int, count: Int) {
                // Empty.
            }
            override fun afterTextChanged(editable: Editable?) {
                this@TaskEditView.observer?.onDescriptionChanged(editable?.toString())
            }
            override fun onTextChanged(sequence: CharSequence?, idx: Int, sizeBefore: Int, sizeAfter: Int) {
                // Empty.
            }
        }

        descriptionEditText = findViewById(R.id.task_edit_view_description_editText)
        descriptionEditText.applyFont(FontStyles.regularStyle(editTextFontSize))
        descriptionEditText.setTextColor(ThemeColors.textPrimary)
        descriptionEditText.addTextChangedListener(descriptionTextWatcher)

        // Assignment views.

        assignmentView = findViewById(R.id.task_edit_view_assignment_selection)
        // The assignment row only reports a tap; it leaves choosing the users to the observer.
        assignmentView.setObserver(object : TaskAssignmentSelectionView.OnAssignmentClickListener {
            override fun onAssignmentClicked() {
                this@TaskEditView.observer?.onAssignmentChanged()
            }
        })

        // Date views.

        dateLabel = findViewById(R.id.task_edit_view_date_label)
        dateLabel.applyFont(FontStyles.semiboldStyle(labelFontSize))
        dateLabel.setTextColor(ThemeColors.textSecondary)
        dateLabel.text = LocalizedStrings.getTasksDateLabel()

        dateEditText = findViewById(R.id.task_edit_view_date_edittext)
        dateEditText.applyFont(FontStyles.semiboldStyle(editTextFontSize))
        dateEditText.setTextColor(ThemeColors.textPrimary)
        // A tap on the date field goes to the observer, which is expected to show a date picker.
        dateEditText.setOnClickListener { onDateClick() }

        // Action button.

        actionButton = findViewById(R.id.task_edit_view_action_button)
        TextButtonStyles.applyPrimary(actionButton, ThemeColors.accent)
        actionButton.setOnClickListener { view -> onActionClick(view) }
        // Disabled until `accept` applies the model's `isActionButtonEnabled`.
        actionButton.isEnabled = false

        // Delete task button.

        deleteButton = findViewById(R.id.task_edit_view_delete_button)
        TextButtonStyles.applyDestructive(deleteButton, ThemeColors.error)
        deleteButton.text = LocalizedStrings.getTasksDeleteTaskButton()
        deleteButton.setOnClickListener { view -> onDeleteClick(view) }

        // Progress bar.

        progressBar = findViewById(R.id.task_edit_view_progress_bar)
    }

    // Listeners

    private fun onContainerClick(view: View) {
        clearInputFocus()
    }

    private fun onActionClick(view: View) {
        // Focus is cleared and the keyboard hidden before the save is requested; the text was
        // already reported by the watchers.
        clearInputFocus()
        observer?.onSaveRequested()
    }

    private fun onDeleteClick(view: View) {
        clearInputFocus()
        // Deletion is handed straight to the observer; no confirmation happens in this view.
        observer?.onDeleteRequested()
    }

    private fun onDateClick() {
        clearInputFocus()
        observer?.onDateClicked()
    }
}
