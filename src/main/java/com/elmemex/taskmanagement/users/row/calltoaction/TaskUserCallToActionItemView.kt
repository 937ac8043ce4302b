/*
 * Renders a call-to-action row in the task user list as regular text in the secondary colour. The
 * constructor inflates the layout, and initViews binds and styles the text view. accept only
 * copies the item's title, so it relies on initViews having set textView first.
 */
package com.elmemex.taskmanagement.users.row.calltoaction

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.elmemex.R
import unnamed.Consumer2
import unnamed.FontStyles
import unnamed.TaskUserCtaItem
import unnamed.TextSize
import unnamed.ThemeColors
import unnamed.applyFont

class TaskUserCallToActionItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs),
    Consumer2<TaskUserCtaItem> {

    private lateinit var textView: TextView

    init {
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )

        inflate(context, R.layout.task_user_call_to_action_item_view, this)
        initViews()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Repeats the lookup and styling for XML inflation, so textView is bound whichever path
        // created the view.
        initViews()
    }

    /**
     * Consumer
     */

    override fun accept(viewModel: TaskUserCtaItem) {
        textView.text = viewModel.title
    }

    /**
     * Private methods
     */

    private fun initViews() {
        setBackgroundColor(ThemeColors.backgroundColor)
        textView = findViewById<TextView>(R.id.task_user_call_to_action_item_textview).apply {
            // Only the font and colour are set here; the text stays empty until accept.
            applyFont(this, FontStyles.regularStyle(TextSize.SP_13))
            setTextColor(ThemeColors.secondaryTextColor())
        }
    }
}
