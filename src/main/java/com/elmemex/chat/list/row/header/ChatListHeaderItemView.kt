/*
 * Renders the heading row of the chat list, a horizontal LinearLayout holding one selectable,
 * semibold 17sp title filled from a ChatListHeaderItem by accept. The constructor sets full-width,
 * wrap-content layout params, inflates the row layout into itself and binds the title view.
 * onFinishInflate binds it again when the view is built from XML.
 */
package com.elmemex.chat.list.row.header

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.elmemex.R
import com.elmemex.common.view.SelectableTextView
import unnamed.ChatListHeaderItem
import unnamed.Consumer2
import unnamed.FontStyles
import unnamed.TextSize
import unnamed.ThemeColors
import unnamed.applyFont

class ChatListHeaderItemView(context: Context, attrs: AttributeSet?, defStyle: Int) :
    LinearLayout(context, attrs, defStyle),
    Consumer2<ChatListHeaderItem> {
    
    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    
    init {
        // Create the layout params and assign to view
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        // Horizontal orientation lays the inflated children side by side.
        orientation = HORIZONTAL
        setBackgroundColor(ThemeColors.background)

        View.inflate(context, R.layout.chat_list_header_item_view, this)
        initViews()
    }

    lateinit var headerTextView: SelectableTextView

    /**
     * The title is replaced on each call, so a recycled header row shows only the latest item's
     * title.
     */
    override fun accept(viewModel: ChatListHeaderItem) {
        headerTextView.text = viewModel.title
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        initViews()
    }

    private fun initViews() {
        // Header textview
        headerTextView = findViewById<SelectableTextView>(R.id.chat_list_header_item_textview).apply {
            applyFont(FontStyles.semiboldStyle(TextSize.SP_17))
            setTextColor(ThemeColors.primaryText)

            // Make this label selectable
            setTextIsSelectable(true)
        }
    }
}
