/*
 * Renders the header row of a checklist section, with a title, a count badge and a description.
 * The constructor inflates the layout into this view and runs initViews, which looks up the three
 * text views, styles them and fills in localized defaults, so accept can be called as soon as the
 * view exists. accept then replaces all three texts with values from the view model.
 */
package com.elmemex.taskmanagement.list.row.checklist.header

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.elmemex.R
import unnamed.ChecklistHeaderViewModel
import unnamed.Consumer2
import unnamed.FontStyles
import unnamed.LocalizedStrings
import unnamed.TextSize
import unnamed.ThemeColors
import unnamed.applyFont
import unnamed.applyRoundedBackground
import unnamed.dpToPx

internal class ChecklistHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
): ConstraintLayout(context, attrs, defStyleAttr), Consumer2<ChecklistHeaderViewModel> {
    
    /**
     * lateinit fields assigned by initViews, which init runs during construction, so they are set
     * before any accept call.
     */
    private lateinit var titleTextView: TextView
    private lateinit var countTextView: TextView
    private lateinit var descriptionTextView: TextView
    
    override fun onFinishInflate() {
        super.onFinishInflate()
        
        initViews()
    }

    init {
        // Full parent width and wrapped height, so the header spans the list even when it is added
        // without its own layout params.
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        inflate(context, R.layout.task_checklist_header_view, this)

        // Views are set up here and again in `onFinishInflate` when inflated from XML.
        initViews()
    }

    override fun accept(viewModel: ChecklistHeaderViewModel) {
        titleTextView.text = viewModel.title
        // The numeric count is shown as plain text, for example a count of 3 becomes "3".
        countTextView.text = viewModel.count().toString()
        descriptionTextView.text = viewModel.description
    }

    private fun initViews() {
        setBackgroundColor(ThemeColors.surface)

        titleTextView = findViewById<TextView>(R.id.task_checklist_header_title_textview).apply {
            applyFont(FontStyles.semiboldStyle(TextSize.SP_17))
            setTextColor(ThemeColors.primaryText())
            text = LocalizedStrings.getTasksChecklistHeaderTitle()
        }
        
        countTextView = findViewById<TextView>(R.id.task_checklist_header_count_textview).apply {
            // Rounded badge behind the count, with a 15dp radius converted to pixels for the
            // current screen density.
            applyRoundedBackground(dpToPx(15), ThemeColors.accent)
            applyFont(FontStyles.semiboldStyle(TextSize.SP_17))
            setTextColor(ThemeColors.primaryText())
            // Placeholder shown until the first accept supplies the real count.
            text = "0"
        }
        
        descriptionTextView = findViewById<TextView>(R.id.task_checklist_header_description_textview).apply {
            applyFont(FontStyles.regularStyle(TextSize.SP_13))
            setTextColor(ThemeColors.primaryText())
            text = LocalizedStrings.getTasksChecklistHeaderDescription()
        }
    }

}
