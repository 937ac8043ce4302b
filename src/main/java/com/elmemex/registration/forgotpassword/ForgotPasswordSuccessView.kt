/*
 * Builds the reset-success layout by inflating its XML into itself. It styles a page title, an
 * icon, a caption and the email line, and wires two buttons that report taps to an observer.
 * initViews runs from init after inflation and again from onFinishInflate when the view is itself
 * declared in XML, so it must stay repeatable. Because each run resets the email line, setEmail
 * should be called after construction.
 */
package com.elmemex.registration.forgotpassword

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.elmemex.R
import com.elmemex.common.view.pagetitle.PageTitleView
import unnamed.FontStyles
import unnamed.IconDrawables
import unnamed.LocalizedStrings
import unnamed.PageTitleData
import unnamed.TextSize
import unnamed.ThemeColors
import unnamed.applyButtonStyle
import unnamed.applyFont
import unnamed.applyTextButtonStyle

class ForgotPasswordSuccessView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    // Components
    private lateinit var emailAddressView: TextView
    /**
     * Assigned in initViews; touching it before then throws because it is lateinit.
     */
    private lateinit var wrongEmailButton: TextView
    private lateinit var loginButton: TextView

    // Data
    var observer: Observer? = null

    init {
        // Fills the parent's width and wraps its content's height.
        layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
        // Inflates into this view, so the findViewById calls in initViews find the children.
        View.inflate(context, R.layout.forgot_password_success_view, this)

        initViews()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        initViews()
    }

    // MARK: Email

    /**
     * Sets new email.
     *
     * @param email New email.
     */
    fun setEmail(email: String?) {
        // A null email shows as a single space, the same placeholder initViews puts there.
        emailAddressView.text = email ?: " "
    }

    // MARK: Internal

    private fun initViews() {
        setBackgroundColor(ThemeColors.backgroundColor)

        val forgotPasswordSuccessPageTitleView = findViewById<PageTitleView>(R.id.forgot_password_success_page_title_view)
        val title = LocalizedStrings.getForgotPasswordSuccessTitle()
        val subtitle = LocalizedStrings.getForgotPasswordSuccessSubtitle()
        forgotPasswordSuccessPageTitleView.accept(PageTitleData(title = title, subtitle = subtitle))

        val forgotPasswordSuccessImageView = findViewById<ImageView>(R.id.forgot_password_success_image_view)
        forgotPasswordSuccessImageView.setImageDrawable(IconDrawables.getAppIconWithBorder())

        // Caption and email share one size and differ only in regular versus bold weight.
        val emailTitleFontSize = TextSize.SP_13
        val forgotPasswordSuccessEmailTitle = findViewById<TextView>(R.id.forgot_password_success_email_title)
        forgotPasswordSuccessEmailTitle.applyFont(FontStyles.regularStyle(fontSize = emailTitleFontSize))
        forgotPasswordSuccessEmailTitle.setTextColor(ThemeColors.textColor())
        forgotPasswordSuccessEmailTitle.textAlignment = TEXT_ALIGNMENT_CENTER
        forgotPasswordSuccessEmailTitle.text = LocalizedStrings.getForgotPasswordSuccessEmailTitle()

        emailAddressView = findViewById(R.id.forgot_password_success_email_address_view)
        emailAddressView.applyFont(FontStyles.boldStyle(fontSize = emailTitleFontSize))
        emailAddressView.setTextColor(ThemeColors.textColor())
        emailAddressView.textAlignment = TEXT_ALIGNMENT_CENTER
        // Placeholder until setEmail; a rerun of initViews from onFinishInflate overwrites an
        // email set earlier.
        emailAddressView.text = " "

        wrongEmailButton = findViewById(R.id.forgot_password_success_wrong_email_button)
        wrongEmailButton.applyTextButtonStyle(ThemeColors.buttonTextColor())
        wrongEmailButton.textAlignment = TEXT_ALIGNMENT_CENTER
        wrongEmailButton.text = LocalizedStrings.getForgotPasswordSuccessWrongEmailButton()
        // setOnClickListener replaces any earlier listener, so a rerun of initViews does not stack
        // handlers.
        wrongEmailButton.setOnClickListener { onWrongEmailClick() }

        loginButton = findViewById(R.id.forgot_password_success_login_button)
        loginButton.applyButtonStyle(ThemeColors.accentColor())
        loginButton.text = LocalizedStrings.getLoginNowButtonTitle()
        loginButton.setOnClickListener { onLoginClick() }
    }

    private fun onWrongEmailClick() {
        // No-op when no observer is set.
        observer?.onWrongEmailRequested()
    }

    private fun onLoginClick() {
        observer?.onLoginRequested()
    }

    // MARK: Observer

    /**
     * Forgot password success view observer.
     */
    interface Observer {
        /**
         * Handles wrong email requested by user.
         */
        fun onWrongEmailRequested()
    
        /**
         * Handles login requested by user.
         */
        fun onLoginRequested()
    }
}
