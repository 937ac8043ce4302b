/*
 * Shows the created-by row of a task timeline as a themed row with an accent-coloured dot, a title
 * and a date. Construction inflates the layout into this view and then runs initViews. initViews
 * looks up each child, applies fonts and theme colours, and stores the title and date views.
 * onFinishInflate runs the same setup when the view is built from XML. accept only copies text, so
 * it needs initViews to have run outside edit mode first, because the lateinit fields are assigned
 * only there.
 */
package com.elmemex.taskmanagement.timeline.row.created

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import com.elmemex.R
import unnamed.Consumer2
import unnamed.FontStyles
import unnamed.TaskTimelineCreatedByViewModel
import unnamed.TextSize
import unnamed.ThemeColors
import unnamed.applyFont

/**
 * View for the created-by row of a task timeline.
 */
class TaskTimelineCreatedByItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs), Consumer2<TaskTimelineCreatedByViewModel> {
    lateinit var titleTextView: TextView
    lateinit var dateTextView: TextView

    init {
        // The row fills its parent's width, and its height follows its content.
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        View.inflate(context, R.layout.task_timeline_created_by_item_view, this)

        // This runs after inflation, so every findViewById inside initViews can see the inflated
        // children.
        initViews()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        initViews()
    }

    //region Consumer
    override fun accept(viewModel: TaskTimelineCreatedByViewModel) {
        // The text is assigned exactly as the view model holds it, with no formatting or fallback.
        titleTextView.text = viewModel.title
        dateTextView.text = viewModel.dateText
    }
    //endregion

    //region Init
    private fun initViews() {
        // In the layout editor the theme and font helpers are skipped, which leaves the lateinit
        // text views unassigned.
        if (isInEditMode) {
            return
        }

        initView()
        initDot()
        initTitleTextView()
        initDateTextView()
    }

    private fun initView() {
        setBackgroundColor(ThemeColors.backgroundColor)
    }

    private fun initDot() {
        val dotView = findViewById<View>(R.id.task_timeline_dot)
        val gradientDrawable =
            ResourcesCompat.getDrawable(dotView.resources, R.drawable.task_timeline_dot, null) as GradientDrawable
        gradientDrawable.setColor(ThemeColors.accentColor())
        dotView.background = gradientDrawable
    }

    private fun initTitleTextView() {
        titleTextView = findViewById(R.id.task_timeline_created_by_item_title_textview)
        // The title uses 15sp and the date below uses 13sp, giving the row a smaller secondary
        // line.
        titleTextView.applyFont(FontStyles.regularStyle(TextSize.SP_15))
        titleTextView.setTextColor(ThemeColors.primaryTextColor())
    }

    private fun initDateTextView() {
        dateTextView = findViewById(R.id.task_timeline_created_by_item_date_textview)
        dateTextView.applyFont(FontStyles.regularStyle(TextSize.SP_13))
        dateTextView.setTextColor(ThemeColors.secondaryTextColor())
    }
    //endregion
}
