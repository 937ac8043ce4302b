/*
 * Shows a title and a subtitle from a ChatReportSuccessViewModel above a done button, all inside a
 * ScrollView. bindViews looks up and styles the children. accept only copies the two strings, and
 * the done button forwards taps to the optional Observer. ChatReportSuccessActivity creates this
 * view in code, calls accept, and then sets itself as observer.
 */
package com.elmemex.chat.reporting.success

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ScrollView
import android.widget.TextView
import com.elmemex.R
import unnamed.Consumer2
import unnamed.FontStyles
import unnamed.LocalizedStrings
import unnamed.TextSize
import unnamed.ThemeColors
import unnamed.applyButtonStyle
import unnamed.applyFont

class ChatReportSuccessView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ScrollView(context, attrs, defStyleAttr), Consumer2<ChatReportSuccessViewModel> {

    interface Observer {
        fun onDismiss()
    }

    /**
     * Nullable, so taps on done before an observer is assigned are ignored.
     */
    var observer: Observer? = null
    lateinit var titleTextView: TextView
    lateinit var subtitleTextView: TextView

    init {
        layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )

        // A ScrollView takes only one direct child, so the inflated layout must have a single
        // root.
        inflate(context, R.layout.chat_report_success_view, this)

        bindViews()
    }

    /**
     * Runs only when the view comes from XML, and then repeats the lookups and styling.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        bindViews()
    }

    override fun accept(viewModel: ChatReportSuccessViewModel) {
        titleTextView.text = viewModel.title
        subtitleTextView.text = viewModel.subtitle
    }

    fun bindViews() {
        setBackgroundColor(ThemeColors.background)

        titleTextView = findViewById(R.id.chat_report_success_view_title)
        titleTextView.applyFont(FontStyles.semiboldStyle(TextSize.SP_21))
        titleTextView.setTextColor(ThemeColors.text())

        subtitleTextView = findViewById(R.id.chat_report_success_view_subtitle)
        subtitleTextView.applyFont(FontStyles.regularStyle(TextSize.SP_15))
        subtitleTextView.setTextColor(ThemeColors.text())

        // Kept local because nothing outside its click listener uses the button.
        val dismissButton: TextView = findViewById(R.id.chat_report_success_view_dismiss_button)
        dismissButton.applyButtonStyle(ThemeColors.button)
        dismissButton.text = LocalizedStrings.getDoneButtonTitle()
        dismissButton.setOnClickListener {
            observer?.onDismiss()
        }
    }
}
