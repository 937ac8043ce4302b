/*
 * Builds the time clock screen from its layout, styles each text from the theme, and hands the
 * user's taps to an Observer. The click listeners read observer at tap time, so it can be set
 * after construction. showModel fills the title, message and unique id field from a
 * TimeClockViewModel and can be called again to refresh them.
 */
package com.elmemex.timeclock

import android.content.Context
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.elmemex.R
import unnamed.ButtonStyles
import unnamed.FontStyles
import unnamed.LocalizedStrings
import unnamed.TextSize
import unnamed.ThemeColors
import unnamed.applyFont

/**
 * The time clock screen: why the user may not go on yet, their unique id to check again, and links
 * to the settings and the help center.
 */
class TimeClockView(context: Context) : LinearLayout(context) {

    /**
     * The receiver of the screen's three actions; each method is called only on a tap, and only
     * while observer is set.
     */
    interface Observer {
        fun onUniqueIdSubmitted(employeeUniqueIdValue: String)
        fun onSettingsClicked()
        fun onFaqClicked()
    }

    /**
     * Read inside each click listener rather than captured, so it may be set or replaced at any
     * time; while null, taps do nothing.
     */
    var observer: Observer? = null

    private val titleTextView: TextView
    private val messageTextView: TextView
    private val uniqueIdEditText: EditText

    init {
        orientation = VERTICAL
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        setBackgroundColor(ThemeColors.backgroundColor)
        // inflate attaches the layout's views under this LinearLayout, so every findViewById below
        // must come after it.
        inflate(context, R.layout.time_clock_view, this)

        titleTextView = findViewById<TextView>(R.id.time_clock_view_title_textview).apply {
            setTextColor(ThemeColors.textColor())
            applyFont(FontStyles.semiboldStyle(TextSize.SP_17))
        }
        messageTextView = findViewById<TextView>(R.id.time_clock_view_message_textview).apply {
            setTextColor(ThemeColors.textColor())
            applyFont(FontStyles.regularStyle(TextSize.SP_15))
        }
        uniqueIdEditText = findViewById<EditText>(R.id.time_clock_view_unique_id_edittext).apply {
            setTextColor(ThemeColors.textColor())
            setHintTextColor(ThemeColors.hintColor())
        }
        findViewById<TextView>(R.id.time_clock_view_update_button).apply {
            text = LocalizedStrings.getTimeClockUpdateButton()
            ButtonStyles.applyStyle(this, ThemeColors.primaryColor())
            setOnClickListener {
                // Trimmed before the emptiness check, so an entry of only spaces makes no call,
                // and " ab12 " is submitted as "ab12".
                val uniqueId = uniqueIdEditText.text.toString().trim()
                if (uniqueId.isNotEmpty()) observer?.onUniqueIdSubmitted(uniqueId)
            }
        }
        findViewById<TextView>(R.id.time_clock_view_settings_link).apply {
            text = LocalizedStrings.getSettingsNavTitle()
            setTextColor(ThemeColors.linkColor)
            setOnClickListener { observer?.onSettingsClicked() }
        }
        findViewById<TextView>(R.id.time_clock_view_help_center_link).apply {
            text = LocalizedStrings.getHelpCenterButton()
            setTextColor(ThemeColors.linkColor)
            setOnClickListener { observer?.onFaqClicked() }
        }
    }

    /** Shows why the time clock stopped the user, with the unique id they gave last. */
    fun showModel(model: TimeClockViewModel) {
        titleTextView.text = model.title
        messageTextView.text = model.message
        uniqueIdEditText.hint = model.uniqueIdLabel
        // setText replaces whatever the user had typed with the model's value; the hint shows only
        // when that value is empty.
        uniqueIdEditText.setText(model.uniqueIdValue)
    }
}
