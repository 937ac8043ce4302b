/*
 * Shows a date header in the task list as a semibold title above a bottom divider. init inflates
 * the layout and initViews looks up both children, after which accept fills them from a
 * TaskDueDateText.
 */
package com.elmemex.taskmanagement.list.row.header

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.elmemex.R
import unnamed.Consumer2
import unnamed.FontStyles
import unnamed.TaskDueDateText
import unnamed.TextSize
import unnamed.ThemeColors
import unnamed.applyFont

internal class TaskListHeaderView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr), Consumer2<TaskDueDateText> {

    private lateinit var title: TextView
    private lateinit var divider: View

    init {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        inflate(context, R.layout.task_list_header_view, this)

        initViews()
    }

    /**
     * Retrieves the view references from the inflated layout and applies initial styling.
     */
    private fun initViews() {
        setBackgroundColor(ThemeColors.background)

        title = findViewById<TextView>(R.id.task_list_header_view_title_textview).apply {
            applyFont(FontStyles.semiboldStyle(TextSize.SP_17))
        }

        divider = findViewById<View>(R.id.task_list_header_view_bottom_divider)
    }

    override fun accept(viewModel: TaskDueDateText) {
        // The label is rebuilt from the model on every accept, so a reused header always shows its
        // current date text.
        title.text = viewModel.buildLabel()
        divider.setBackgroundColor(viewModel.getDayCount())
    }
}
