package com.elmemex.common.recyclerview.empty

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.elmemex.R
import unnamed.ButtonStyler
import unnamed.FontStyles
import unnamed.TaskHeader
import unnamed.TextSize
import unnamed.ThemeColors
import unnamed.applyFont

/**
 * Rounded row view item for displaying empty content.
 */
class RoundedEmptyView : ConstraintLayout {

    // View
    interface Observer {
        fun onButtonClick()
    }

    // Android
    private lateinit var titleTextView: TextView
    private lateinit var messageTextView: TextView
    private lateinit var button: TextView

    // Observation
    var observer: Observer? = null

    /**
     * Views created in code bind right away, because onFinishInflate is never called for them.
     */
    constructor(context: Context) : super(context) {
        inflateLayout()
        bindViews()
    }

    /**
     * Built from XML, the children are bound later in onFinishInflate, once the framework finishes
     * inflating this view.
     */
    constructor(context: Context, attrs: AttributeSet): super(context, attrs) {
        inflateLayout()
    }

    // View
    override fun onFinishInflate() {
        super.onFinishInflate()
        // Without this call the XML constructor would leave the lateinit views unset.
        bindViews()
    }

    /**
     * Utility method to inflate the content layout.
     */
    private fun inflateLayout() {
        // Kept here so both constructors share the same full-width, wrap-content params.
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)

        // Composition
        inflate(context, R.layout.rounded_empty_view, this)
    }

    /**
     * Utility method to bind views from inflated layout and style them.
     */
    private fun bindViews() {
        // Title
        titleTextView = findViewById(R.id.rounded_empty_view_title)
        titleTextView.setTextColor(ThemeColors.primaryText())
        titleTextView.applyFont(FontStyles.semiboldStyle(TextSize.SP_17))

        // Message
        messageTextView = findViewById(R.id.rounded_empty_message)
        messageTextView.setTextColor(ThemeColors.primaryText())
        messageTextView.applyFont(FontStyles.regularStyle(TextSize.SP_15))

        // Button
        button = findViewById(R.id.rounded_empty_view_button)
        ButtonStyler.style(button, ThemeColors.accent)
        // Clicks are forwarded through the observer; while it is null the click is dropped.
        button.setOnClickListener { view -> dispatchButtonClick(view) }
    }

    /**
     * Utility method to dispatch the button click.
     */
    private fun dispatchButtonClick(view: View) {
        observer?.onButtonClick()
    }

    /**
     * Binds the view to a specific task header.
     */
    fun bindViewable(viewable: TaskHeader) {
        titleTextView.text = viewable.title
        messageTextView.text = viewable.description
        button.text = viewable.subtitle

        // Make sure to hide or show button based on text content.
        button.visibility = if (viewable.subtitle.isNullOrEmpty()) View.GONE else View.VISIBLE

        // If we indicate a full height empty, then the layout is automatically
        // set to occupy the full height of the parent, otherwise it takes up
        // only the height needed to be positioned with of its margins.
        var layoutHeight = LayoutParams.WRAP_CONTENT
        // Here isEnabled, not a full-height flag, decides whether the view matches the parent or
        // wraps its content.
        if (viewable.isEnabled) layoutHeight = LayoutParams.MATCH_PARENT

        // New params on every bind let a recycled view switch heights.
        this.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, layoutHeight)
    }

}
