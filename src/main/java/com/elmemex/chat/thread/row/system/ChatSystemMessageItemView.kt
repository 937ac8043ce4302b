/*
 * Shows a chat system message as one label in a full-width, wrap-height row with top padding and
 * the theme background. Construction inflates the layout into this view and then binds and styles
 * the label. After that, accept copies the view model's label text into it.
 */
package com.elmemex.chat.thread.row.system

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.elmemex.R
import com.elmemex.common.view.AccurateWidthTextView
import unnamed.ChatSystemMessageItemViewModel
import unnamed.Consumer2
import unnamed.FontStyles
import unnamed.TextSize
import unnamed.ThemeColors
import unnamed.applyFont
import unnamed.lookup

/**
 * Layout with a centred label for chat system messages.
 */
class ChatSystemMessageItemView : ConstraintLayout, Consumer2<ChatSystemMessageItemViewModel> {
    /**
     * Set only by bindViews, so accept must not run before construction or inflation has bound it.
     */
    private lateinit var labelTextView: AccurateWidthTextView

    private fun bindViews() {
        labelTextView = findViewById<AccurateWidthTextView>(R.id.chat_system_message_label_textview).apply {
            applyFont(FontStyles.regularStyle(TextSize.SP_13))
            setTextColor(ThemeColors.primaryTextColor())
        }
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)
    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr) {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        setPaddingRelative(0, 16.lookup(), 0, 0)
        setBackgroundColor(ThemeColors.backgroundColor)

        // The layout must be inflated before bindViews, because the label is looked up by id among
        // the inflated children.
        inflate(context, R.layout.chat_system_message_item_view, this)
        bindViews()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Binds again after XML inflation, restyling the label found under this view.
        bindViews()
    }

    override fun accept(viewModel: ChatSystemMessageItemViewModel) {
        labelTextView.text = viewModel.label
    }
}
