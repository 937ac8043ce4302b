/*
 * Scrollable form for requesting a password reset, with an email field, a reset button, a login
 * link and a progress bar, all found and styled in initViews after inflation. User actions leave
 * only through the Observer. Text edits report onEmailTextChanged, and both the reset button and
 * the field's onFieldFocused callback report onResetRequested with the current text. The owner
 * pushes state back through setEmailValidity, setResetButtonEnabled and setLoading, and the button
 * starts disabled with the progress bar hidden.
 */
package com.elmemex.registration.forgotpassword

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import com.elmemex.R
import com.elmemex.common.view.pagetitle.PageTitleView
import com.elmemex.common.view.validatetext.ValidateEditText
import unnamed.LocalizedStrings
import unnamed.PageTitleData
import unnamed.ThemeColors
import unnamed.applyButtonStyle
import unnamed.applyTextButtonStyle

class ForgotPasswordView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ScrollView(context, attrs, defStyleAttr) {
    // Components
    private lateinit var emailEditText : ValidateEditText
    /**
     * Assigned in initViews, like the other lateinit components.
     */
    private lateinit var resetButton : TextView
    private lateinit var loginButton : TextView
    private lateinit var progressBar : ProgressBar

    // Data
    var observer: Observer? = null

    /**
     * Holds no copy; each read returns the field's current text and each write replaces it, and
     * both require initViews to have run.
     */
    var email: String
        get() = emailEditText.text
        set(value) {
            emailEditText.setText(value)
        }

    init {
        // Frame layout params match the FrameLayout container the activity adds this view to.
        layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        View.inflate(context, R.layout.forgot_password_view, this)

        initViews()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        // Also runs when declared in XML; each run disables the reset button and hides the
        // progress bar again.
        initViews()
    }

    // MARK: Email

    /**
     * Toggles display of email edit text invalid highlight.
     *
     * @param valid True if valid. False if invalid.
     */
    fun setEmailValidity(valid: Boolean) {
        // Passes straight to the field's own invalid highlight.
        emailEditText.setValid(valid)
    }

    // MARK: Reset Button

    /**
     * Sets reset button enabled status.
     *
     * @param enabled True if enabled. False if disabled.
     */
    fun setResetButtonEnabled(enabled: Boolean) {
        // The owner decides validity; initViews only sets the initial disabled state.
        resetButton.isEnabled = enabled
    }

    // MARK: Progress Indicator

    /**
     * Toggles progress indicator state.
     *
     * @param loading True if loading. False if done.
     */
    fun setLoading(loading: Boolean) {
        // GONE rather than INVISIBLE, so the hidden bar takes no layout space.
        progressBar.visibility = if (loading) View.VISIBLE else View.GONE
    }

    // MARK: Internal

    private fun initViews() {
        setBackgroundColor(ThemeColors.backgroundColor)
        // Stretches the content to the scroll view's height when it is shorter than the screen.
        setFillViewport(true)

        val forgotPasswordPageTitleView = findViewById<PageTitleView>(R.id.forgot_password_page_title_view)
        val title = LocalizedStrings.getForgotPasswordTitle()
        val subtitle = LocalizedStrings.getForgotPasswordSubtitle()
        forgotPasswordPageTitleView.accept(PageTitleData(title = title, subtitle = subtitle))

        emailEditText = findViewById(R.id.forgot_password_email_edit_text)
        // Combines the text class with the email variation so keyboards can offer an email layout.
        emailEditText.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
        val emailAddressLabel = LocalizedStrings.getEmailAddress()
        emailEditText.setTitle(emailAddressLabel)
        emailEditText.setImeOptions(EditorInfo.IME_ACTION_DONE)
        emailEditText.setObserver(object : ValidateEditText.ValidationListener {
            override fun onTextChanged(text: String) {
                observer?.onEmailTextChanged(text)
            }

            override fun onFieldFocused() {
                // Asks for a reset without checking whether the reset button is enabled, so the
                // observer must validate the email itself.
                observer?.onResetRequested(email = email)
            }
        })

        resetButton = findViewById(R.id.forgot_password_reset_button)
        resetButton.applyButtonStyle(ThemeColors.accentColor())
        resetButton.text = LocalizedStrings.getForgotPasswordResetButton()
        // Starts disabled until the owner enables it for a valid email.
        resetButton.isEnabled = false
        resetButton.setOnClickListener { onResetClick() }

        loginButton = findViewById(R.id.forgot_password_login_button)
        loginButton.applyTextButtonStyle(ThemeColors.buttonTextColor())
        loginButton.text = LocalizedStrings.getLoginNowButtonTitle()
        loginButton.setOnClickListener { onLoginClick() }

        progressBar = findViewById(R.id.forgot_password_progress_bar)
        progressBar.visibility = View.GONE
    }

    private fun onResetClick() {
        // The email is read at tap time, so it reflects the latest edit.
        observer?.onResetRequested(email = email)
    }

    private fun onLoginClick() {
        observer?.onLoginRequested()
    }

    // MARK: Observer

    /**
     * Forgot password view observer.
     */
    interface Observer {
        /**
         * Handles reset requested by user.
         *
         * @param email Email.
         */
        fun onResetRequested(email: String)

        /**
         * Handles login requested by user.
         */
        fun onLoginRequested()

        /**
         * Handles email edit text changed.
         *
         * @param text New text.
         */
        fun onEmailTextChanged(text: String)
    }
}
