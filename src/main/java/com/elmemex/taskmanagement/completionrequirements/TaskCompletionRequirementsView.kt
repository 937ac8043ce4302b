/*
 * A ConstraintLayout that inflates its own layout and lets the user choose between two task
 * scopes, SINGLE and ALL, using two radio buttons, each paired with a description text. Data
 * arrives through accept, which replaces the localized default texts set in bindViews, checks the
 * button for the current requirement without notifying, and enables both buttons only when the
 * data is editable. User clicks go through updateSelection with notify set, which checks one
 * button, unchecks the other and reports the chosen scope to observer. bindViews runs from init,
 * so the lateinit view fields are set before accept can be called.
 */
package com.elmemex.taskmanagement.completionrequirements

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.elmemex.R
import unnamed.Consumer2
import unnamed.FontStyles
import unnamed.LocalizedStrings
import unnamed.TaskCompletionRequirements
import unnamed.TaskScope
import unnamed.TextSize
import unnamed.ThemeColors
import unnamed.applyFont

/**
 * View for selecting task completion requirements.
 */
class TaskCompletionRequirementsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), Consumer2<TaskCompletionRequirements> {

    /**
     * Listener interface for selection changes.
     */
    interface SelectionListener {
        fun onSelected(taskScope: TaskScope)
    }

    /**
     * Called only for user clicks, never from accept; while it is null, clicks still update the
     * buttons but nobody is told.
     */
    var observer: SelectionListener? = null

    private lateinit var headerTextView: TextView
    private lateinit var allRadioButton: RadioButton
    private lateinit var allDescriptionTextView: TextView
    private lateinit var singleRadioButton: RadioButton
    private lateinit var singleDescriptionTextView: TextView

    /**
     * Width matches the parent and height wraps content; inflating into this view and binding in
     * init means every view field is ready as soon as construction ends.
     */
    init {
        layoutParams = ConstraintLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        inflate(context, R.layout.task_completion_requirements_view, this)
        bindViews()
    }

    /**
     * When this view is itself built from XML, bindViews runs a second time here, which resets
     * fonts, colors and default texts and unchecks both buttons, so accept has to come after
     * inflation to show real data.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        bindViews()
    }

    /**
     * Texts are set first and the selection is applied with notify false, so pushing data in never
     * fires observer. Only the radio buttons follow editable; the header and descriptions stay as
     * they are.
     */
    override fun accept(data: TaskCompletionRequirements) {
        headerTextView.text = data.header
        singleRadioButton.text = data.singleCompletionTitle
        singleDescriptionTextView.text = data.singleCompletionDescription
        allRadioButton.text = data.allCompletionTitle
        allDescriptionTextView.text = data.allCompletionDescription

        updateSelection(data.currentRequirement, false)

        singleRadioButton.isEnabled = data.editable
        allRadioButton.isEnabled = data.editable
    }

    /**
     * Resolves the child views, applies 13sp fonts to the header and titles and 11sp fonts to the
     * descriptions, sets theme colors and localized default texts, and attaches the click
     * listeners. Both radio buttons start unchecked, so no scope shows as selected until accept or
     * a click.
     */
    private fun bindViews() {
        setBackgroundColor(ThemeColors.background)
        val largeTextSize = TextSize.SP_13
        val smallTextSize = TextSize.SP_11

        headerTextView = findViewById<TextView>(R.id.task_completion_requirements_header).apply {
            applyFont(FontStyles.semiboldStyle(largeTextSize))
            setTextColor(ThemeColors.secondaryTextColor())
            text = LocalizedStrings.getTasksCompletionRequirementHeader()
        }

        allRadioButton = findViewById<RadioButton>(R.id.task_completion_requirements_all_radio_button).apply {
            applyFont(FontStyles.regularStyle(largeTextSize))
            setTextColor(ThemeColors.primaryTextColor())
            text = LocalizedStrings.getTasksCompletionRequirementAllTitle()
            isChecked = false
            setOnClickListener { onAllRadioClick(it) }
        }

        allDescriptionTextView = findViewById<TextView>(R.id.task_completion_requirements_all_description_text_view).apply {
            applyFont(FontStyles.regularStyle(smallTextSize))
            setTextColor(ThemeColors.secondaryTextColor())
            text = LocalizedStrings.getTasksCompletionRequirementAllDescription()
        }

        singleRadioButton = findViewById<RadioButton>(R.id.task_completion_requirements_single_radio_button).apply {
            applyFont(FontStyles.regularStyle(largeTextSize))
            setTextColor(ThemeColors.primaryTextColor())
            text = LocalizedStrings.getTasksCompletionRequirementSingleTitle()
            isChecked = false
            setOnClickListener { onSingleRadioClick(it) }
        }

        singleDescriptionTextView = findViewById<TextView>(R.id.task_completion_requirements_single_description_text_view).apply {
            applyFont(FontStyles.regularStyle(smallTextSize))
            setTextColor(ThemeColors.secondaryTextColor())
            text = LocalizedStrings.getTasksCompletionRequirementSingleDescription()
        }
    }

    /**
     * Both click handlers ignore the clicked view and pass a fixed scope to updateSelection with
     * notify true.
     */
    private fun onAllRadioClick(@Suppress("UNUSED_PARAMETER") view: View) {
        updateSelection(TaskScope.ALL, true)
    }

    private fun onSingleRadioClick(@Suppress("UNUSED_PARAMETER") view: View) {
        updateSelection(TaskScope.SINGLE, true)
    }

    /**
     * Both checked states are set explicitly, so exactly one button ends up checked for SINGLE or
     * ALL. Example: a click on the single button gives single checked, all unchecked, then
     * observer.onSelected(SINGLE). Any other scope leaves both buttons untouched but still reaches
     * observer when notify is true.
     */
    private fun updateSelection(taskScope: TaskScope, notify: Boolean) {
        when (taskScope) {
            TaskScope.SINGLE -> {
                singleRadioButton.isChecked = true
                allRadioButton.isChecked = false
            }
            TaskScope.ALL -> {
                singleRadioButton.isChecked = false
                allRadioButton.isChecked = true
            }
            else -> Unit
        }

        if (notify) {
            observer?.onSelected(taskScope)
        }
    }
}

/** Sets the view's [TaskCompletionRequirementsView.observer]. */
fun TaskCompletionRequirementsView.setObserver(observer: TaskCompletionRequirementsView.SelectionListener?) { this.observer = observer }
