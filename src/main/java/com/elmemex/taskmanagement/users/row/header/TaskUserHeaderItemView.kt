/*
 * Renders a section header in the task user list as bold secondary-coloured text on a grey
 * background. The constructor inflates the layout, and initViews styles the text view. accept then
 * only sets the text from the view model's getTitle(), so initViews must run first.
 */
package com.elmemex.taskmanagement.users.row.header

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.elmemex.R
import unnamed.Consumer2
import unnamed.FontStyles
import unnamed.TextSize
import unnamed.ThemeColors
import unnamed.TaskUserHeaderItemViewModel
import unnamed.applyFont

class TaskUserHeaderItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs),
    Consumer2<TaskUserHeaderItemViewModel> {

    private lateinit var textView: TextView

    init {
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )

        inflate(context, R.layout.task_user_header_item_view, this)
        initViews()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        initViews()
    }

    /**
     * Consumer
     */

    override fun accept(viewModel: TaskUserHeaderItemViewModel) {
        textView.text = viewModel.getTitle()
    }

    /**
     * Private methods
     */

    private fun initViews() {
        // Grey, unlike the plain background of the other row views, which sets headers apart from
        // the rows around them.
        setBackgroundColor(ThemeColors.backgroundGrayColor)
        textView = findViewById<TextView>(R.id.task_user_header_item_textview).apply {
            applyFont(this, FontStyles.boldStyle(TextSize.SP_15))
            setTextColor(ThemeColors.secondaryTextColor())
            // With one line and an end ellipsis, a title wider than the row is cut off and ends in
            // an ellipsis instead of wrapping onto a second line.
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
        }
    }
}
