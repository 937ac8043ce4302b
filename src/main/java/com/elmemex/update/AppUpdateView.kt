/*
 * Lays out the prompt to update the app: a header with the app icon, a message body, a help-center
 * text button and a primary update button. Each control gets its theme colors, font and localized
 * text in initViews. That method runs from init and again from onFinishInflate when the view is
 * inflated from XML. Button taps go to observer, which AppUpdateActivity sets before adding this
 * view to its scroll view; with no observer set, taps do nothing.
 */
package com.elmemex.update

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.elmemex.R
import unnamed.ButtonStyles
import unnamed.FontStyles
import unnamed.IconDrawables
import unnamed.LocalizedStrings
import unnamed.TextSize
import unnamed.ThemeColors
import unnamed.applyFont

/**
 * Content view for prompting user to update the app from the Google Play Store
 */
class AppUpdateView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Callback interface
     */
    interface AppUpdateObserver {
        /**
         * Fired by the help-center button; the activity logs an FAQ interaction and opens the FAQ
         * link.
         */
        fun onHelpCenterClicked()
        /**
         * Fired by the update button; the activity starts the Play Store intent.
         */
        fun onUpdateClicked()
    }

    var observer: AppUpdateObserver? = null

    init {
        layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT
        )
        inflate(context, R.layout.app_update_view, this)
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
        val appTitle = findViewById<TextView>(R.id.app_update_title)
        // Places the icon in the top slot of the compound drawables, above the text, sized to its
        // intrinsic bounds.
        appTitle.setCompoundDrawablesWithIntrinsicBounds(null, IconDrawables.getAppOutlineIcon(), null, null)
        appTitle.setTextColor(ThemeColors.getTextColor())
        applyFont(appTitle, FontStyles.titleStyle(TextSize.SP_21))
        appTitle.text = LocalizedStrings.getUpdateTitle()

        // Apply body
        val body = findViewById<TextView>(R.id.app_update_body)
        body.setTextColor(ThemeColors.getTextColor())
        applyFont(body, FontStyles.regularStyle(TextSize.SP_17))
        // The activity's back-press dialog shows this same string, so both carry one message.
        body.text = LocalizedStrings.getUpdateMessage()

        // Apply help center button
        val helpCenterButton = findViewById<TextView>(R.id.app_update_help_center_button)
        ButtonStyles.applyTextButtonStyle(helpCenterButton, ThemeColors.getSecondaryColor(),
                FontStyles.regularStyle(TextSize.SP_17))
        helpCenterButton.text = LocalizedStrings.getHelpCenterButton()
        helpCenterButton.setOnClickListener { onHelpClicked(it) }

        // Apply update button
        val updateButton = findViewById<TextView>(R.id.app_update_button)
        ButtonStyles.applyPrimaryStyle(updateButton, ThemeColors.getPrimaryButtonColor())
        updateButton.text = LocalizedStrings.getUpdateUpdateButtonTitle()
        // Running initViews again replaces this listener rather than adding a second one.
        updateButton.setOnClickListener { onUpdateClicked(it) }
    }

    /**
     * Click listeners
     */
    private fun onHelpClicked(view : View) {
        observer?.onHelpCenterClicked()
    }

    private fun onUpdateClicked(view : View) {
        observer?.onUpdateClicked()
    }
}
