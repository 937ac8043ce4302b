/*
 * A ScrollView form that inflates the task_create_view layout into itself and turns user input
 * into TaskCreateObserver events. `initViews` finds and styles each child and attaches listeners
 * that forward clicks, text edits, day selections and the verification toggle to `observer`.
 * `accept` pushes a TaskCreateViewModel into the children. It fills the text fields only while
 * they are empty, and it removes their watchers around setText so that filling them does not send
 * events back. `setProgressVisible` and `clearInputFocus` are separate controls for the host.
 */
package com.elmemex.taskmanagement.create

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
import com.elmemex.taskmanagement.RepeatDaySelectionView
import com.elmemex.taskmanagement.TaskAssignmentSelectionView
import com.elmemex.taskmanagement.TaskVerificationToggleView
import com.elmemex.taskmanagement.completionrequirements.TaskCompletionRequirementsView

import com.elmemex.taskmanagement.completionrequirements.setObserver
import com.elmemex.taskmanagement.setObserver
import unnamed.Consumer2
import unnamed.FontStyles
import unnamed.LocalizedStrings
import unnamed.TaskCompletionRequirements
import unnamed.TaskScope
import unnamed.TaskVerificationToggleViewModel
import unnamed.TextSize
import unnamed.ThemeColors
import unnamed.VerificationType
import unnamed.applyButtonStyle
import unnamed.applyFont
import unnamed.hideKeyboardAndClearFocus

/**
 * Custom view for a task create form.
 */
class TaskCreateView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0
) : ScrollView(context, attributeSet, defStyleAttr),
    Consumer2<TaskCreateViewModel>, TaskVerificationToggleView.Observer {

    /**
     * Each method is called from a listener set up in initViews or from onChecked. Nothing here
     * calls them from accept.
     */
    interface TaskCreateObserver {
        fun onCompletionRequirementSelected(taskCompletionRequirement: TaskScope)
        fun onTitleChanged(title: String?)
        fun onDescriptionChanged(description: String?)
        fun onAssignmentClicked()
        fun onActionClicked()
        fun onRepeatDaySelected(selectedDay: Int)
        fun onDateClicked()
        fun onVerificationChanged(checked: Boolean)
    }

    /**
     * While this is null, every user event is dropped.
     */
    var observer: TaskCreateObserver? = null

    private lateinit var titleEditText: EditText
    private lateinit var descriptionEditText: EditText
    private lateinit var assignmentView: TaskAssignmentSelectionView
    private lateinit var completionRequirementsView: TaskCompletionRequirementsView
    private lateinit var dateLabel: TextView
    private lateinit var dateEditText: EditText
    private lateinit var repeatLabel: TextView
    private lateinit var repeatDaySelection: RepeatDaySelectionView
    private lateinit var recurrenceMessage: TextView
    private lateinit var bottomDivider: View
    private lateinit var verificationToggleView: TaskVerificationToggleView
    private lateinit var actionButton: TextView

    /**
     * Kept as fields so that accept can detach and reattach the same instances around programmatic
     * setText calls.
     */
    private lateinit var titleTextWatcher: TextWatcher
    private lateinit var descriptionTextWatcher: TextWatcher

    private lateinit var progressBar: ProgressBar

    init {
        setBackgroundColor(ThemeColors.backgroundColor)
        layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // The layout must be inflated into this view before initViews, because initViews finds
        // every child by id.
        View.inflate(context, R.layout.task_create_view, this)
        initViews()
    }

    /**
     * Called by the verification toggle view, since initViews registers this view as its observer.
     */
    override fun onChecked(checked: Boolean) {
        observer?.onVerificationChanged(checked)
    }

    override fun accept(viewModel: TaskCreateViewModel) {
        // Update the title
        titleEditText.setTextColor(if (viewModel.isSuggestedTaskHidden) ThemeColors.primaryTextColor() else ThemeColors.disabledTextColor)
        titleEditText.isEnabled = viewModel.isSuggestedTaskHidden

        // The field is filled only while it is empty, so a model emitted after each keystroke
        // never overwrites what the user is typing. For example, once the field holds "Mop", later
        // title values in the model are ignored.
        if (titleEditText.text.toString().isEmpty()) {
            // Without removing the watcher, setText would call onTitleChanged with the model's own
            // value.
            titleEditText.removeTextChangedListener(titleTextWatcher)
            titleEditText.setText(viewModel.title)
            titleEditText.addTextChangedListener(titleTextWatcher)
        }

        // Update the description
        if (descriptionEditText.text.toString().isEmpty()) {
            // Same as the title: the watcher is removed so that filling the field sends no
            // onDescriptionChanged event.
            descriptionEditText.removeTextChangedListener(descriptionTextWatcher)
            descriptionEditText.setText(viewModel.description)
            descriptionEditText.addTextChangedListener(descriptionTextWatcher)
        }

        // Update the date
        dateEditText.setText(viewModel.dateText)

        // Update the assignment
        assignmentView.accept(viewModel.assignmentMode)

        // Update the completion required
        completionRequirementsView.accept(TaskCompletionRequirements(
            currentRequirement = viewModel.completionRequirement,
            editable = viewModel.isCompletionRequirementEditable
        ))

        // Update the task days
        repeatDaySelection.bindTaskDays(
            taskDays = viewModel.repeatDaySelection,
            editable = viewModel.isNotSuggestedTask
        )

        // The message is hidden when the text is null or blank. The text is still assigned below
        // in both cases.
        if (viewModel.recurrenceDateText.isNullOrBlank()) {
            recurrenceMessage.visibility = View.GONE
        } else {
            recurrenceMessage.visibility = View.VISIBLE
        }

        recurrenceMessage.text = viewModel.recurrenceDateText

        // Update the verification toggle
        verificationToggleView.accept(
            TaskVerificationToggleViewModel(
                isPhotoVerificationChecked = viewModel.verificationType?.let {
                    // UNKNOWN leaves the box unchecked, and a null verificationType also ends as
                    // false through the elvis.
                    when (it) {
                        VerificationType.STANDARD -> false
                        VerificationType.PHOTO_REQUIRED -> true
                        VerificationType.UNKNOWN -> false
                    }
                } ?: false,
                isEditable = viewModel.isVerificationTypeEditable
            )
        )
        // Whether the toggle is shown is set apart from its checked and editable state, which are
        // given to it above.
        verificationToggleView.visibility = if (viewModel.isPhotoVerificationEnabled) View.VISIBLE else View.GONE

        // Update the action button
        actionButton.text = viewModel.actionButtonTitle
        // This is the only place the button is enabled after initViews turns it off.
        actionButton.isEnabled = viewModel.isActionButtonEnabled
    }

    /**
     * Clear any focus from a view related to data entry.
     */
    fun clearInputFocus() {
        // Both edit texts lose focus first, then hideKeyboardAndClearFocus runs.
        titleEditText.clearFocus()
        descriptionEditText.clearFocus()
        hideKeyboardAndClearFocus()
    }

    /**
     * Set the visibility of the progress bar.
     */
    fun setProgressVisible(visible: Boolean) {
        progressBar.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun initViews() {
        // Stretches the content to the full height when it is shorter than the scroll view.
        this.isFillViewport = true
        setBackgroundColor(ThemeColors.backgroundColor)

        // Tapping the container's background dismisses the keyboard and focus.
        findViewById<ConstraintLayout>(R.id.task_create_view_container).setOnClickListener {
            clearInputFocus()
        }

        // Title
        val labelTextSize = TextSize.SP_13
        val inputTextSize = TextSize.SP_17
        val titleLabel = findViewById<TextView>(R.id.task_create_view_title_label)
        titleLabel.applyFont(FontStyles.semiboldStyle(labelTextSize))
        titleLabel.setTextColor(ThemeColors.secondaryTextColor())
        titleLabel.text = LocalizedStrings.getTasksTitleLabel()

        // Reports the whole text after each change. An empty field is passed as "", not null.
        titleTextWatcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                observer?.onTitleChanged(s?.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        }

        titleEditText = findViewById(R.id.task_create_view_title_edittext)
        titleEditText.applyFont(FontStyles.regularStyle(inputTextSize))
        titleEditText.setTextColor(ThemeColors.primaryTextColor())
        // The watcher is attached here, and accept detaches and reattaches it around each setText.
        titleEditText.addTextChangedListener(titleTextWatcher)

        // Description
        val descriptionLabel = findViewById<TextView>(R.id.task_create_view_description_label)
        descriptionLabel.applyFont(FontStyles.semiboldStyle(labelTextSize))
        descriptionLabel.setTextColor(ThemeColors.secondaryTextColor())
        descriptionLabel.text = LocalizedStrings.getTasksDescriptionLabel()

        descriptionTextWatcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                observer?.onDescriptionChanged(s?.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        }

        descriptionEditText = findViewById(R.id.task_create_view_description_editText)
        descriptionEditText.applyFont(FontStyles.regularStyle(inputTextSize))
        descriptionEditText.setTextColor(ThemeColors.primaryTextColor())
        descriptionEditText.addTextChangedListener(descriptionTextWatcher)

        // Assignment
        assignmentView = findViewById(R.id.task_create_view_assignment_selection)
        // Assignment clicks are only forwarded. Choosing users happens outside this view.
        assignmentView.setObserver(object :TaskAssignmentSelectionView.OnAssignmentClickListener {
            override fun onAssignmentClicked() {
                observer?.onAssignmentClicked()
            }
        })

        // Completion requirements
        completionRequirementsView = findViewById(R.id.task_create_view_completion_requirements)
        // Forwards the requirement the user picked. The current value and whether it can be edited
        // arrive later through accept.
        completionRequirementsView.setObserver(object :TaskCompletionRequirementsView.SelectionListener {
            override fun onSelected(taskCompletionRequirement: TaskScope) {
                observer?.onCompletionRequirementSelected(taskCompletionRequirement)
            }
        })

        // Date picker
        dateLabel = findViewById(R.id.task_create_view_date_label)
        dateLabel.applyFont(FontStyles.semiboldStyle(labelTextSize))
        dateLabel.setTextColor(ThemeColors.secondaryTextColor())
        dateLabel.text = LocalizedStrings.getTasksDateLabel()

        dateEditText = findViewById(R.id.task_create_view_date_edittext)
        dateEditText.applyFont(FontStyles.semiboldStyle(inputTextSize))
        dateEditText.setTextColor(ThemeColors.primaryTextColor())
        // Focus is cleared before onDateClicked, so any open keyboard is dismissed first.
        dateEditText.setOnClickListener {
            clearInputFocus()
            observer?.onDateClicked()
        }

        // Repeat day selection
        repeatLabel = findViewById(R.id.task_create_view_repeat_label)
        repeatLabel.applyFont(FontStyles.semiboldStyle(labelTextSize))
        repeatLabel.setTextColor(ThemeColors.secondaryTextColor())
        repeatLabel.text = LocalizedStrings.getTasksRepeatsLabel()

        repeatDaySelection = findViewById(R.id.task_create_view_repeats_day_selection_view)
        repeatDaySelection.setObserver(object : RepeatDaySelectionView.OnDaySelectedListener {
            override fun onDaySelected(selectedDay: Int) {
                // Focus is cleared before the day is forwarded, the same as for the date and
                // action clicks.
                clearInputFocus()
                observer?.onRepeatDaySelected(selectedDay)
            }
        })

        // Recurrence message
        recurrenceMessage = findViewById(R.id.task_create_view_recurrence_label)
        recurrenceMessage.applyFont(FontStyles.regularStyle(labelTextSize))
        recurrenceMessage.setTextColor(ThemeColors.secondaryTextColor())

        // Bottom divider
        bottomDivider = findViewById(R.id.task_create_view_bottom_horiziontal_divider)

        // Verification toggle
        verificationToggleView = findViewById(R.id.task_create_view_verification_toggle_view)
        // This view receives the toggle's changes in onChecked and passes them to observer as
        // onVerificationChanged.
        verificationToggleView.setObserver(this@TaskCreateView)

        // Action
        actionButton = findViewById(R.id.task_create_view_action_button)
        actionButton.applyButtonStyle(ThemeColors.buttonColor)
        // Clears focus before onActionClicked, so any open keyboard is dismissed before the action
        // event is sent.
        actionButton.setOnClickListener {
            clearInputFocus()
            observer?.onActionClicked()
        }
        // The button stays disabled until the first accept call sets isActionButtonEnabled.
        actionButton.isEnabled = false

        // Only setProgressVisible changes the progress bar's visibility.
        progressBar = findViewById(R.id.task_create_view_progress_bar)
    }
}
