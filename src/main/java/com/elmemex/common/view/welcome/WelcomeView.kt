/*
 * Shows a full-screen, scrollable welcome card with a background image, a title, a message, a
 * primary button and an optional link button, all styled from theme colors and fonts. bindViews
 * finds and styles the child views; it runs from init after the layout is inflated, and again from
 * onFinishInflate. bindViewable then fills in the texts. Taps go to the observer: the button calls
 * onDismiss and the link calls onConfirm. While the observer is null, taps do nothing.
 */
package com.elmemex.common.view.welcome

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.view.isVisible
import com.elmemex.R
import unnamed.ActionCallback2
import unnamed.FontStyles
import unnamed.IconDrawables
import unnamed.TextSize
import unnamed.ThemeColors
import unnamed.WelcomeViewable
import unnamed.applyFont
import unnamed.applyLinkButtonStyle
import unnamed.applyPrimaryButtonStyle
import unnamed.setRoundedBackground

class WelcomeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ScrollView(context, attrs) {

    var observer: ActionCallback2? = null

    /**
     * The JVM name observe keeps this function apart from the setter that Kotlin generates for the
     * observer property, which would also be named setObserver.
     */
    @JvmName("observe") fun setObserver(observer: ActionCallback2?) { this.observer = observer }

    private lateinit var titleTextView: TextView
    private lateinit var messageTextView: TextView
    private lateinit var buttonTextView: TextView
    private lateinit var linkButtonTextView: TextView

    init {
        layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        // The layout must be inflated into this view before bindViews runs, because findViewById
        // can only find ids that are already in the hierarchy.
        inflate(context, R.layout.welcome_view, this)
        bindViews()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // When the view is built from XML, this runs bindViews again, so the fields and click
        // listeners apply to the views present once inflation has finished.
        bindViews()
    }

    private fun bindViews() {
        // Fill viewport stretches the content to the scroll view's height, so the background and
        // card cover the screen even when the text is short.
        isFillViewport = true

        val backgroundImageView = findViewById<ImageView>(R.id.welcome_view_background_imageview)
        backgroundImageView.setImageDrawable(IconDrawables.getWelcomeBackgroundImage())

        val containerView = findViewById<LinearLayout>(R.id.welcome_view_container)
        containerView.setRoundedBackground(20, ThemeColors.backgroundColor)

        titleTextView = findViewById(R.id.welcome_view_title_textview)
        titleTextView.applyFont(FontStyles.semiboldStyle(TextSize.SP_21))
        titleTextView.setTextColor(ThemeColors.textColor)

        messageTextView = findViewById(R.id.welcome_view_message_textview)
        messageTextView.applyFont(FontStyles.regularStyle(TextSize.SP_13))
        messageTextView.setTextColor(ThemeColors.textColor)

        buttonTextView = findViewById(R.id.welcome_view_button)
        buttonTextView.applyPrimaryButtonStyle(ThemeColors.primaryButtonColor())
        buttonTextView.setOnClickListener { onButtonClicked(it) }

        linkButtonTextView = findViewById(R.id.welcome_view_link_button)
        linkButtonTextView.applyLinkButtonStyle(ThemeColors.linkColor)
        linkButtonTextView.setOnClickListener { onLinkClicked(it) }
    }

    fun bindViewable(viewable: WelcomeViewable) {
        titleTextView.text = viewable.title
        messageTextView.text = viewable.message
        buttonTextView.text = viewable.buttonText
        linkButtonTextView.text = viewable.linkText
        // A null or empty linkText hides the link button, and any non-empty text shows it, so one
        // layout serves welcome cards with and without a link.
        linkButtonTextView.isVisible = !viewable.linkText.isNullOrEmpty()
    }

    private fun onButtonClicked(view: View) {
        observer?.onDismiss()
    }

    private fun onLinkClicked(view: View) {
        observer?.onConfirm()
    }
}
