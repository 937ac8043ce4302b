package com.elmemex.common.recyclerview.empty

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.elmemex.R
import unnamed.EmptyViewable
import unnamed.FontStyles
import unnamed.TextSize
import unnamed.ThemeColors
import unnamed.applyFont

/**
 * View for presenting an no-data/empty view.
 *
 * Used to provide feedback to the user in scenarios where the view layout is empty because there
 * is no data available.
 */
class EmptyListView : ConstraintLayout {

    // Android
    private lateinit var titleTextView: TextView
    private lateinit var messageTextView: TextView

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * All constructors end here; layout params are set before inflation, then the children are
     * bound and styled.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr) {

        // Full width, height wrapping its content
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)

        // Composition
        inflate(context, R.layout.empty_list_view, this)
        // Must run after inflate, since the text views only exist once the layout is added to this
        // view.
        bindViews()
    }

    /**
     * Binds the view to a standardized empty viewable.
     */
    fun bindViewable(viewable: EmptyViewable) {
        titleTextView.text = viewable.title
        messageTextView.text = viewable.description

        // If we indicate a full height empty, then the layout is automatically
        // set to occupy the full height of the parent, otherwise it takes up
        // only the height needed to be positioned with of its margins.
        var layoutHeight = LayoutParams.WRAP_CONTENT
        // The width stays full either way; only the height switches between filling the parent and
        // wrapping content.
        if (viewable.isFullHeight()) layoutHeight = LayoutParams.MATCH_PARENT

        // New params on every bind let a reused view switch between full and wrapped height.
        this.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, layoutHeight)
    }

    /**
     * Utility method to bind views from inflated layout and style them.
     */
    private fun bindViews() {
        // Title
        titleTextView = findViewById(R.id.empty_list_view_title)
        // Styling happens once here, not on each bind; the title uses primary text at 17sp
        // semibold.
        titleTextView.setTextColor(ThemeColors.primaryText())
        titleTextView.applyFont(FontStyles.semiboldStyle(TextSize.SP_17))

        // Message
        messageTextView = findViewById(R.id.empty_list_view_message)
        // The message uses secondary text at 15sp regular, so it reads as less prominent than the
        // title.
        messageTextView.setTextColor(ThemeColors.secondaryText())
        messageTextView.applyFont(FontStyles.regularStyle(TextSize.SP_15))
    }

}
