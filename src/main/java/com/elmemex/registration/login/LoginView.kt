/*
 * Builds a scrollable login screen from the login_view layout and passes every user action to a
 * single LoginObserver. Construction inflates the layout into this view and runs initViews, which
 * styles and labels each child, wires the listeners and keeps references to the widgets.
 * onFinishInflate runs initViews a second time. Text edits go out as onEmailChanged and
 * onPasswordChanged, and button taps go out as the matching observer calls. The owner pushes state
 * back in through the email and password properties and the validity, submit-enabled and progress
 * setters. The observer is looked up when each event fires, so it can be set or swapped after
 * construction.
 */
package com.elmemex.registration.login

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
import com.elmemex.common.view.validatetext.PasswordValidateEditText
import com.elmemex.common.view.validatetext.ValidateEditText
import unnamed.LocalizedStrings
import unnamed.PageTitleState
import unnamed.ThemeColors
import unnamed.applyPrimaryButtonStyle
import unnamed.applyTextButtonStyle

class LoginView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0)
    : ScrollView(context, attributeSet, defStyle) {

    /**
     * Every call site uses a safe call on the nullable observer property, so with no observer
     * attached these events are dropped and only the widgets change.
     */
    interface LoginObserver {
        fun onEmailChanged(email: String)
        fun onPasswordChanged(password: String)
        fun onSubmit()
        fun onForgotPassword()
        fun onCreateAccount()
        fun onSso()
    }

    // region Fields
    private lateinit var emailEditText: ValidateEditText
    private lateinit var passwordEditText: PasswordValidateEditText
    private lateinit var createAccountButton: TextView
    private lateinit var forgotPasswordButton: TextView
    private lateinit var ssoButton: TextView
    private lateinit var submitButton: TextView
    private lateinit var progressBar: ProgressBar

    /**
     * Read lazily by each listener lambda, so assigning a new observer takes effect for the next
     * keystroke or tap without rewiring anything.
     */
    var observer: LoginObserver? = null
    /**
     * No backing field: reads and writes go straight to the email widget, so the value is always
     * exactly what the field shows.
     */
    var email: String
        get() = emailEditText.text
        set(value) {
            emailEditText.setText(value)
        }
    var password: String
        get() = passwordEditText.text
        set(value) {
            passwordEditText.setText(value)
        }

    // endregion

    init {
        layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT)
        // Passing this as the root attaches the layout's children to this ScrollView, which lets
        // the findViewById calls in initViews find them right away.
        View.inflate(context, R.layout.login_view, this)
        initViews()
    }

    /**
     * When the view is built from XML this runs initViews again, which rebinds every field and
     * resets submit to disabled and the progress bar to hidden.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        initViews()
    }

    // region Validation

    fun setEmailValidity(isValid: Boolean) {
        emailEditText.setValid(isValid)
    }

    fun setPasswordValidity(isValid: Boolean) {
        passwordEditText.setValid(isValid)
    }
    
    fun setSubmitButtonEnabled(enabled: Boolean) {
        submitButton.isEnabled = enabled
    }

    // endregion
    
    fun setProgressVisible(visible: Boolean) {
        // GONE rather than INVISIBLE, so a hidden bar takes no layout space.
        progressBar.visibility = if (visible) View.VISIBLE else View.GONE
    }

    // region Implementation
    private fun initViews() {
        setBackgroundColor(ThemeColors.backgroundColor)
        // Stretches the scroll content to at least the viewport height, so a short form still
        // fills the screen.
        isFillViewport = true

        findViewById<PageTitleView>(R.id.login_page_title_view).apply {
            accept(
                PageTitleState(
                    title = LocalizedStrings.getLoginTitle(),
                    subtitle = LocalizedStrings.getLoginSubtitle()
                )
            )
        }

        emailEditText = findViewById<ValidateEditText>(R.id.login_email_edit_text).apply {
            title = LocalizedStrings.getEmailAddress()
            // The email variation is OR-ed onto the text class because a variation flag means
            // nothing without its base input class.
            inputType = InputType.TYPE_CLASS_TEXT.or(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
            imeOptions = EditorInfo.IME_ACTION_NEXT

            setObserver(object: ValidateEditText.ValidationListener {
                override fun onTextChanged(text: String) {
                    this@LoginView.observer?.onEmailChanged(text)
                }

                override fun onFieldFocused() {
                    // passwordEditText is assigned only after this block, but the callback runs
                    // later, once initViews has finished and the field is set.
                    passwordEditText.requestFocus()
                }
            })
        }
        
        passwordEditText = findViewById<PasswordValidateEditText>(R.id.login_password_edit_text).apply {
            title = LocalizedStrings.getPasswordLabel()
            imeOptions = EditorInfo.IME_ACTION_DONE

            setObserver(object: PasswordValidateEditText.PasswordValidationListener {
                override fun onTextChanged(password: String) {
                    this@LoginView.observer?.onPasswordChanged(password)
                }

                override fun onFieldFocused() {
                    // The password field's onFieldFocused callback sends onSubmit, the same event
                    // a tap on the submit button sends.
                    this@LoginView.observer?.onSubmit()
                }
            })
        }

        createAccountButton = findViewById<TextView>(R.id.login_create_account_button).apply {
            applyTextButtonStyle(ThemeColors.getLinkColor())
            text = LocalizedStrings.getLoginCreateAccountButton()
            // The lambda reads observer at tap time, not when the listener is attached.
            setOnClickListener { observer?.onCreateAccount() }
        }

        forgotPasswordButton = findViewById<TextView>(R.id.login_forgot_password_button).apply {
            applyTextButtonStyle(ThemeColors.getSecondaryLinkColor())
            text = LocalizedStrings.getLoginForgotPasswordButton()
            setOnClickListener { observer?.onForgotPassword() }
        }

        ssoButton = findViewById<TextView>(R.id.login_sso_button).apply {
            applyTextButtonStyle(ThemeColors.getLinkColor())
            text = LocalizedStrings.getSsoButtonTitle()
            setOnClickListener { observer?.onSso() }
        }

        submitButton = findViewById<TextView>(R.id.login_submit_button).apply {
            applyPrimaryButtonStyle(ThemeColors.getPrimaryButtonColor())
            text = LocalizedStrings.getLoginSubmitButton()
            // Starts disabled, and only setSubmitButtonEnabled turns it on.
            isEnabled = false
            setOnClickListener { observer?.onSubmit() }
        }

        progressBar = findViewById<ProgressBar>(R.id.login_progress_bar).apply {
            visibility = View.GONE
        }
    }

    // endregion
}
