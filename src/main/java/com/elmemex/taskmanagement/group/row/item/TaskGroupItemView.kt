/*
 * Renders one task group row: a group name, an optional tasks-due line and a tinted right-arrow
 * icon. Construction sets full-width, wrap-content params, inflates the row layout into this view
 * and styles the children once, keeping the two labels. accept then pushes a
 * TaskGroupItemViewModel into those labels, so each bind changes only their text and visibility.
 */
package com.elmemex.taskmanagement.group.row.item

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.elmemex.R
import unnamed.Consumer2
import unnamed.FontStyles
import unnamed.IconDrawables
import unnamed.TaskGroupItemViewModel
import unnamed.TextSize
import unnamed.ThemeColors
import unnamed.applyFont
import unnamed.lookup
import unnamed.tintDrawable

class TaskGroupItemView(context: Context, attrs: AttributeSet?, defStyle: Int): ConstraintLayout(context, attrs, defStyle), Consumer2<TaskGroupItemViewModel> {

    /**
     * Both labels are assigned in setupViews during init, so they are set before any accept call
     * can touch them.
     */
    private lateinit var groupNameLabel: TextView
    private lateinit var tasksDueLabel: TextView

    // ********************************************************************************
    // region Constructors
    // ********************************************************************************
    constructor(context: Context): this(context, null)
    constructor(context: Context, attrs: AttributeSet?): this(context, attrs, 0)
    // endregion


    // ********************************************************************************
    // region Setup
    // ********************************************************************************
    init {
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        // Inflating with this as the root puts the layout's views inside this view, which is why
        // setupViews can find them with findViewById right after.
        inflate(context, R.layout.task_group_item_view, this)
        setupViews()
    }

    private fun setupViews() {
        setBackgroundColor(ThemeColors.surface)
        // Relative padding runs start, top, end, bottom, so the smaller end inset sits on the
        // right in left-to-right layouts and on the left in right-to-left ones.
        setPaddingRelative(lookup(20), lookup(20), lookup(10), lookup(20))

        groupNameLabel = findViewById<TextView>(R.id.task_group_item_view_group_name_label).also {
            it.applyFont(FontStyles.semiboldStyle(TextSize.SP_21))
            it.setTextColor(ThemeColors.textPrimary)
        }
        tasksDueLabel = findViewById<TextView>(R.id.task_group_item_view_tasks_due_label).also {
            it.applyFont(FontStyles.semiboldStyle(TextSize.SP_13))
            it.setTextColor(ThemeColors.textSecondary)
        }
        findViewById<ImageView>(R.id.task_group_item_view_arrow_icon).also {
            it.setImageDrawable(IconDrawables.getRightArrowIcon().tintDrawable(ThemeColors.iconTint))
        }
    }
    // endregion


    // ********************************************************************************
    // region Consumer2<TaskGroupItemViewModel> Interface Methods
    // ********************************************************************************
    // Updates the view with new data.
    override fun accept(viewModel: TaskGroupItemViewModel) {
        groupNameLabel.text = viewModel.groupName
        // GONE rather than INVISIBLE, so a group with nothing due takes no space for the label;
        // its text is still set either way.
        tasksDueLabel.visibility = if (viewModel.hasTasksDue()) VISIBLE else GONE
        tasksDueLabel.text = viewModel.getTasksDueLabel()
    }
    // endregion
}
