/*
 * Shows the assign-to row of a task form: a header, an icon and a selection label, filled from a
 * ToggleOption passed to accept. initViews finds the child views and sets the defaults: the header
 * text, the custom group chat icon and a prompt label. Tapping the row container notifies
 * observer, while accept sets the enabled state, icon and label to match the chosen option.
 */
package com.elmemex.taskmanagement

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.elmemex.R
import unnamed.Consumer2
import unnamed.FontStyles
import unnamed.IconDrawables
import unnamed.LocalizedStrings
import unnamed.TextSize
import unnamed.ThemeColors
import unnamed.applyFont

class TaskAssignmentSelectionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs), Consumer2<ToggleOption> {

    interface OnAssignmentClickListener {
        fun onAssignmentClicked()
    }

    private lateinit var containerView: ConstraintLayout
    private lateinit var selectionTextView: TextView
    private lateinit var iconImageView: ImageView
    /**
     * Called on each tap of the row container; with none set, taps do nothing.
     */
    var observer: OnAssignmentClickListener? = null

    init {
        layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        View.inflate(context, R.layout.task_assignment_selection_view, this)

        if (!isInEditMode) {
            initViews()
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        if (!isInEditMode) {
            // If the framework also calls onFinishInflate, as for a view declared in an XML
            // layout, initViews runs again and resets the header, icon and label to their
            // defaults.
            initViews()
        }
    }

    override fun accept(viewModel: ToggleOption) {
        // A disabled container delivers no clicks, so observer is not called.
        containerView.isEnabled = viewModel.isEnabled
        iconImageView.setImageDrawable(viewModel.icon)

        // Any option other than these two only changes the enabled state and icon; the label keeps
        // its previous text and color.
        when (viewModel) {
            is ToggleOption.Selected -> {
                // A selected option shows its text in the accent color, or in gray when the option
                // is disabled.
                val color = if (viewModel.isEnabled) ThemeColors.accentColor else ThemeColors.grayColor
                selectionTextView.setTextColor(color)
                selectionTextView.text = viewModel.text
            }
            is ToggleOption.CustomGroupChatOption -> {
                // The custom group chat option shows the gray prompt instead of a name.
                selectionTextView.setTextColor(ThemeColors.grayColor)
                selectionTextView.text = LocalizedStrings.tasksSelectAssignmentLabel()
            }
            else -> { }
        }
    }

    private fun initViews() {
        findViewById<TextView>(R.id.task_assignment_selection_view_label_textview).apply {
            applyFont(FontStyles.semiboldStyle(TextSize.SP_13))
            setTextColor(ThemeColors.grayColor)
            text = LocalizedStrings.tasksAssignToHeader()
        }

        containerView = findViewById(R.id.task_assignment_selection_view_container)
        containerView.setOnClickListener { observer?.onAssignmentClicked() }

        iconImageView = findViewById(R.id.task_assignment_selection_view_icon_imageview)
        // This default icon stays until accept supplies another.
        iconImageView.setImageDrawable(IconDrawables.getCustomGroupChatIcon())

        // The prompt starts in selectedColor until accept first changes it.
        selectionTextView = findViewById<TextView>(R.id.task_assignment_selection_view_textview).apply {
            applyFont(FontStyles.regularStyle(TextSize.SP_17))
            setTextColor(ThemeColors.selectedColor)
            text = LocalizedStrings.tasksSelectAssignmentLabel()
        }
    }
}

/** Sets the view's [TaskAssignmentSelectionView.observer]. */
fun TaskAssignmentSelectionView.setObserver(observer: TaskAssignmentSelectionView.OnAssignmentClickListener?) { this.observer = observer }
