/*
 * Shows an instruction as a vertical stack of a title and a body, both selectable so the user can
 * copy them. The constructor sets full width, the background and equal padding, inflates the child
 * layout into itself and binds the two text views. Binding happens during construction, so accept
 * can be called on any constructed instance and simply copies the view model's title and content
 * into them.
 */
package com.elmemex.chat.list.row.instruction

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.elmemex.R
import com.elmemex.common.view.SelectableTextView
import unnamed.ChatListInstructionItemViewModel
import unnamed.Consumer2
import unnamed.FontStyles
import unnamed.TextSize
import unnamed.ThemeColors
import unnamed.applyFont
import unnamed.lookup

/**
 * [ChatListInstructionItemView] is a view used for an instruction title and body.
 */
class ChatListInstructionItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) :
    LinearLayout(context, attrs, defStyleAttr),
    Consumer2<ChatListInstructionItemViewModel> {

    private lateinit var titleTextView: SelectableTextView
    private lateinit var contentTextView: SelectableTextView

    override fun accept(viewModel: ChatListInstructionItemViewModel) {
        titleTextView.text = viewModel.title
        contentTextView.text = viewModel.content
    }

    init {
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        orientation = VERTICAL
        setBackgroundColor(ThemeColors.instructionBackgroundColor)

        val padding = lookup(10)
        setPadding(padding, padding, padding, padding)

        // View
        View.inflate(context, R.layout.chat_list_instruction_item_view, this)
        bindViews()
    }

    /**
     * Runs when the view is built from an XML layout; bindViews runs again there, repeating the
     * lookups and styling on the same children.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        bindViews()
    }

    /**
     * Both lookups expect the inflated layout to hold these ids; findViewById returns null
     * otherwise, which fails on assignment to the non-null fields.
     */
    private fun bindViews() {
        titleTextView = findViewById(R.id.chat_list_instruction_item_title_textview)
        titleTextView.applyFont(FontStyles.semiboldStyle(TextSize.SP_17))
        titleTextView.setTextColor(ThemeColors.primaryTextColor())
        titleTextView.setTextIsSelectable(true)

        contentTextView = findViewById(R.id.chat_list_instruction_item_content_textview)
        contentTextView.applyFont(FontStyles.regularStyle(TextSize.SP_15))
        contentTextView.setTextColor(ThemeColors.secondaryTextColor())
        contentTextView.setTextIsSelectable(true)
    }
}
