/*
 * Shows a checklist's title, schedule and description in one row and reports clicks on links in
 * the description to an observer. The init block inflates the layout, then looks up the three text
 * views and styles them and the bottom spacer with theme fonts and colours. onFinishInflate
 * repeats that lookup when the view comes from XML. accept writes to the lateinit fields, so it
 * must run only after that binding. It reads observer when a link is clicked, so an observer set
 * after accept still gets the clicks.
 */
package com.elmemex.taskmanagement.checklist.row

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.elmemex.R
import unnamed.ChecklistDetailContentViewModel
import unnamed.Consumer2
import unnamed.FontStyles
import unnamed.TextSize
import unnamed.ThemeColors
import unnamed.applyFont
import unnamed.linkifyWithClick

class ChecklistDetailContentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), Consumer2<ChecklistDetailContentViewModel> {

    // Public
    interface Observer {
        /**
         * Receives the URL that the description's link handler passes; no call is made while
         * observer is null.
         */
        fun onUrlClicked(url: String)
    }

    // Private
    private lateinit var titleTextView: TextView // @R.id.task_checklist_detail_content_title_textview
    private lateinit var scheduleTextView: TextView // @R.id.task_checklist_detail_content_schedule_textview
    private lateinit var descriptionTextView: TextView // @R.id.task_checklist_detail_content_description_textview

    // Public
    var observer: Observer? = null

    // Lifecycle
    init {
        // Layout params
        layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Inflate layout
        View.inflate(context, R.layout.task_checklist_detail_content_view, this)
        // Bind views
        bindViews()
    }

    /**
     * Binding again here keeps the lateinit fields pointing at the views present once XML
     * inflation ends.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        // Bind views
        bindViews()
    }

    // Consumer2
    override fun accept(viewModel: ChecklistDetailContentViewModel) {
        // Title
        titleTextView.text = viewModel.title
        // Schedule
        scheduleTextView.text = viewModel.schedule
        // Description
        descriptionTextView.text = viewModel.description
        // Applied after the text is set so the links are found in the new description; the lambda
        // reads observer on each click rather than when it is created.
        descriptionTextView.linkifyWithClick { url -> observer?.onUrlClicked(url) }
    }

    // Private
    private fun bindViews() {
        // Content view
        setBackgroundColor(ThemeColors.backgroundColor)
        // Title
        titleTextView = findViewById(R.id.task_checklist_detail_content_title_textview)
        titleTextView.applyFont(FontStyles.semiboldStyle(TextSize.SP_21))
        titleTextView.setTextColor(ThemeColors.primaryTextColor())
        // Schedule
        scheduleTextView = findViewById(R.id.task_checklist_detail_content_schedule_textview)
        scheduleTextView.applyFont(FontStyles.regularStyle(TextSize.SP_13))
        scheduleTextView.setTextColor(ThemeColors.secondaryTextColor())
        // Description
        descriptionTextView = findViewById(R.id.task_checklist_detail_content_description_textview)
        descriptionTextView.applyFont(FontStyles.regularStyle(TextSize.SP_15))
        descriptionTextView.setTextColor(ThemeColors.primaryTextColor())
        // Bottom spacer
        val bottomSpacerView = findViewById<View>(R.id.task_checklist_detail_content_bottom_spacer)
        // The spacer takes the separator colour, while the view itself keeps the background colour
        // set above.
        bottomSpacerView.setBackgroundColor(ThemeColors.separatorColor)
    }

}
