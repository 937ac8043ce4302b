/*
 * Shows a team completion row with a title and a tinted right arrow. Construction inflates the
 * layout and sets up its views, and they are set up again in onFinishInflate when the view comes
 * from XML; accept only changes the title text, taken from a TitledItem2.
 */
package com.elmemex.taskmanagement.detail.row.teamcompletion

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.elmemex.R
import unnamed.Consumer2
import unnamed.FontStyles
import unnamed.IconDrawables
import unnamed.TextSize
import unnamed.ThemeColors
import unnamed.TitledItem2
import unnamed.applyFont
import unnamed.tinted

class TaskTeamCompletionSummaryView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs), Consumer2<TitledItem2> {

    init {
        layoutParams = ConstraintLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        inflate(context, R.layout.task_team_completion_summary_view, this)
        setupViews()
    }

    /**
     * Set by setupViews during init, so it already holds a view when accept is first called.
     */
    private lateinit var titleTextView: TextView

    override fun onFinishInflate() {
        super.onFinishInflate()
        setupViews()
    }

    override fun accept(viewModel: TitledItem2) {
       titleTextView.text = viewModel.title
    }

    private fun setupViews() {
        // Uses the same row background colour as the individual completion row.
        setBackgroundColor(ThemeColors.rowBackgroundColor)

        titleTextView = findViewById<TextView>(R.id.task_team_completion_summary_title_textview).apply {
            applyFont(FontStyles.semiboldStyle(TextSize.SP_15))
            setTextColor(ThemeColors.primaryTextColor())
        }

        // The arrow is styled once here and accept never changes it, so no field keeps it.
        findViewById<ImageView>(R.id.task_team_completion_summary_right_arrow_imageview).apply {
            setImageDrawable(IconDrawables.getRightArrowIcon().tinted(ThemeColors.iconTintColor))
        }
    }
}
