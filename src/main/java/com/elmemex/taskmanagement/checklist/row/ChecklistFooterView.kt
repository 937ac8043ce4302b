/*
 * Shows the text of a ChecklistFooterItem beneath a checklist section, in regular 15sp
 * secondary-colour text on the theme background. The single text view is looked up and styled in
 * init after inflating the layout, and again in onFinishInflate. accept only replaces the text, so
 * the styling stays as bindViews left it.
 */
package com.elmemex.taskmanagement.checklist.row

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.elmemex.R
import unnamed.ChecklistFooterItem
import unnamed.Consumer2
import unnamed.FontStyles
import unnamed.TextSize
import unnamed.ThemeColors
import unnamed.applyFont

class ChecklistFooterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), Consumer2<ChecklistFooterItem> {

    // Private
    private lateinit var textView: TextView // @R.id.task_checklist_footer_textview

    // Lifecycle
    init {
        // Layout params
        layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Inflate layout
        View.inflate(context, R.layout.task_checklist_footer_view, this)
        // Bind views
        bindViews()
    }

    // Lifecycle
    override fun onFinishInflate() {
        // Binding again lets the view work when created from XML as well as in code; bindViews
        // only looks up and styles views, so a second run sets the same values again.
        super.onFinishInflate()
        // Bind views
        bindViews()
    }

    // Private
    private fun bindViews() {
        // Footer view
        setBackgroundColor(ThemeColors.backgroundColor)
        // Text
        textView = findViewById(R.id.task_checklist_footer_textview)
        textView.applyFont(FontStyles.regularStyle(TextSize.SP_15))
        textView.setTextColor(ThemeColors.secondaryTextColor())
    }

    // Consumer2
    override fun accept(viewModel: ChecklistFooterItem) {
        // Text
        textView.text = viewModel.text
    }

}
