/*
 * Renders one suggested task as a row. The constructor sets the background and layout params,
 * inflates the row layout into this view and styles its children. After that, accept copies a
 * TaskSuggestionItem's title, description and recurring label into the three text views. accept
 * must only run once construction has finished, because the text view fields are assigned in
 * initViews.
 */
package com.elmemex.taskmanagement.suggested.row

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.elmemex.R
import unnamed.FontStyles
import unnamed.IconDrawables
import unnamed.TaskSuggestionItem
import unnamed.TextSize
import unnamed.ThemeColors
import unnamed.ViewModelConsumer
import unnamed.applyFont
import unnamed.tintDrawableWithDefaultMode

class TaskSuggestedItemView : ConstraintLayout, ViewModelConsumer<TaskSuggestionItem> {
    //region Properties
    private lateinit var title: TextView
    private lateinit var description: TextView
    private lateinit var recurrence: TextView
    //endregion

    //region Constructor
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        setBackgroundColor(ThemeColors.backgroundColor)
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        // Inflation has to come before initViews, because the lookups there search the children of
        // this inflated layout; without it the lateinit fields would stay unset and accept would
        // throw.
        View.inflate(context, R.layout.task_suggested_item_view, this)
        initViews()
    }
    //endregion

    //region Consumer
    override fun accept(viewModel: TaskSuggestionItem) {
        title.text = viewModel.title
        description.text = viewModel.description
        // The row keeps no other state, so a reused row shows only what the last accept set.
        recurrence.text = viewModel.recurringLabel
    }
    //endregion

    //region Init Views
    private fun initViews() {
        val rightArrowImageView = findViewById<ImageView>(R.id.task_suggested_item_view_right_arrow_imageview)
        val rightArrowDrawable = IconDrawables.getRightArrowIcon()
        // The arrow is static, so it is tinted with the accent colour once here and never touched
        // by accept.
        rightArrowImageView.setImageDrawable(rightArrowDrawable.tintDrawableWithDefaultMode(ThemeColors.accent))

        title = findViewById(R.id.task_suggested_item_title_textview)
        title.applyFont(FontStyles.semiboldStyle(TextSize.SP_15))
        title.setTextColor(ThemeColors.primaryTextColor)

        description = findViewById(R.id.task_suggested_item_description_textview)
        description.applyFont(FontStyles.regularStyle(TextSize.SP_13))
        description.setTextColor(ThemeColors.secondaryTextColor)

        recurrence = findViewById(R.id.task_suggested_item_recurrence_textview)
        recurrence.applyFont(FontStyles.semiboldStyle(TextSize.SP_13))
        recurrence.setTextColor(ThemeColors.secondaryTextColor)
    }
    //endregion
}
