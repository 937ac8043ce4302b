/*
 * Builds the unauthorized page's content: a title, a message, an OK button and a help-center link,
 * each styled from theme colors and filled with localized strings. Tapping OK or the link forwards
 * to the observer, which the hosting activity sets after finding this view. Styling and listener
 * setup live in initViews. That method runs from init and again from onFinishInflate when the view
 * comes from XML, so it must stay safe to repeat; a second run only resets the same texts and
 * replaces the listeners.
 */
package com.elmemex.unauthorized

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.elmemex.R
import unnamed.ButtonStyles
import unnamed.FontStyles
import unnamed.LocalizedStrings
import unnamed.TextSize
import unnamed.ThemeColors
import unnamed.applyFont

/**
 * The content view for the activity to display upon Unauthorized errors.
 */
class UnauthorizedView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Callback interface
     */
    interface UnauthorizedObserver {
        /**
         * Called by the OK button, not by a separate contact control.
         */
        fun onContactClicked()
        fun onHelpCenterClicked()
    }

    /**
     * Taps made before this is set are dropped by the safe calls below.
     */
    var observer: UnauthorizedObserver? = null
    private var helpCenterLink: TextView? = null

    init {
        // Set in code; a parent that inflates this view from XML replaces these with its own
        // layout params.
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT
        )
        // Children are inflated in the constructor, so the findViewById calls in initViews find
        // them on the first run.
        inflate(context, R.layout.unauthorized_view, this)
        initViews()
    }

    public override fun onFinishInflate() {
        super.onFinishInflate()
        initViews()
    }

    private fun initViews() {
        // Apply background
        setBackgroundColor(ThemeColors.bg)

        // Apply title
        val titleView = findViewById<TextView>(R.id.unauthorized_view_title_textview)
        titleView.text = LocalizedStrings.getUnauthorizedTitle()
        applyFont(titleView, FontStyles.boldStyle(TextSize.SP_17))
        titleView.setTextColor(ThemeColors.getTextColor())

        // Apply message
        val messageView = findViewById<TextView>(R.id.unauthorized_view_message_textview)
        messageView.text = LocalizedStrings.getUnauthorizedMessage()
        applyFont(messageView, FontStyles.regularStyle(TextSize.SP_15))
        messageView.setTextColor(ThemeColors.getTextColor())

        // Apply OK button
        val okButton = findViewById<TextView>(R.id.unauthorized_view_ok_button)
        okButton.text = LocalizedStrings.getOkButtonTitle()
        ButtonStyles.applyPrimaryStyle(okButton, ThemeColors.actionButton)
        okButton.setOnClickListener { onOkClicked(it) }

        // Apply help center button
        val helpCenterButton = findViewById<TextView>(R.id.unauthorized_view_help_center_link)
        helpCenterButton.text = LocalizedStrings.getHelpCenterButton()
        ButtonStyles.applyLinkStyle(helpCenterButton, ThemeColors.link)
        helpCenterButton.setOnClickListener { onHelpCenterClickedListener(it) }
        // Holds the help-center view found by the latest initViews run.
        this.helpCenterLink = helpCenterButton
    }


    /**
     * Click listeners
     */
    private fun onOkClicked(view: View) {
        observer?.onContactClicked()
    }

    private fun onHelpCenterClickedListener(view: View) {
        observer?.onHelpCenterClicked()
    }
}
