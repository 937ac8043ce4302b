/*
 * Collects a password and its confirmation on a full-screen, scrollable registration step, with a
 * terms-and-privacy sentence whose two links report to the same Observer as the fields and the
 * create-account button. The layout is inflated first and then wired by setupViews, which needs
 * the children to exist because it looks each one up with findViewById. Text, validity flags and
 * the button's enabled state come back in through the set methods or their property forms. The
 * keyboard action on the password moves focus to the confirmation, and the action on the
 * confirmation submits both strings. setProgressBarVisible toggles a progress bar that starts
 * hidden.
 */
package com.elmemex.registration.register.view

import android.content.Context
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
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
import unnamed.ButtonStyles
import unnamed.FontStyles
import unnamed.LocalizedStrings
import unnamed.PageTitleItem
import unnamed.StyledText
import unnamed.TextAppearanceSpan2
import unnamed.TextSize
import unnamed.ThemeColors
import unnamed.applyFont

class RegisterPasswordView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ScrollView(context, attrs, defStyleAttr) {

    /**
     * These lateinit fields are assigned only in setupViews, and reading one before that call
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var passwordEditText: PasswordValidateEditText
    private lateinit var confirmPasswordEditText: PasswordValidateEditText
    private lateinit var createAccountButton: TextView
    private lateinit var progressBar: ProgressBar

    interface Observer {
        fun onPasswordChanged(password: String)
        fun onConfirmPasswordChanged(passwordConfirmation: String)
        fun onSubmit(password: String, passwordConfirmation: String)
        fun onTermsClick()
        fun onPrivacyClick()
    }
    /**
     * Each callback, including the link spans, reads this field when the event fires, so it can be
     * set late. While it is null, every event is dropped.
     */
    var observer: Observer? = null

    // Property spellings of the setters below.
    var password: String get() = passwordEditText.text
        @JvmName("assignPassword") set(value) = setPassword(value)
    var passwordValidity: Boolean get() = passwordEditText.valid
        @JvmName("assignPasswordValidity") set(value) = setPasswordValidity(value)
    var passwordConfirmation: String get() = confirmPasswordEditText.text
        @JvmName("assignPasswordConfirmation") set(value) = setPasswordConfirmation(value)
    var passwordConfirmationValidity: Boolean get() = confirmPasswordEditText.valid
        @JvmName("assignPasswordConfirmationValidity") set(value) = setPasswordConfirmationValidity(value)
    var createAccountButtonEnabled: Boolean get() = createAccountButton.isEnabled
        @JvmName("assignCreateAccountButtonEnabled") set(value) = setCreateAccountButtonEnabled(value)

    init {
        layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        // inflate attaches the layout with this view as its root, which must happen before
        // setupViews runs.
        inflate(context, R.layout.register_password_view, this)

        setupViews()
    }

    /**
     * Runs from init and again from onFinishInflate when the view comes from XML. Each run
     * replaces the listeners, rebuilds the terms text, disables the button and hides the progress
     * bar.
     */
    private fun setupViews() {
        // Scroll view
        setBackgroundColor(ThemeColors.background)
        isFillViewport = true

        // Page title
        val pageTitleView: PageTitleView = findViewById(R.id.register_password_title_view)
        pageTitleView.accept(PageTitleItem(LocalizedStrings.getRegisterPasswordTitle(), LocalizedStrings.getRegisterPasswordSubtitle()))

        // Password
        passwordEditText = findViewById<PasswordValidateEditText>(R.id.register_password_password_edit_text).apply {
            setTitle(LocalizedStrings.getPasswordLabel())
            imeOptions = EditorInfo.IME_ACTION_NEXT

            setObserver(object : PasswordValidateEditText.PasswordValidationListener {
                override fun onTextChanged(text: String) {
                    this@RegisterPasswordView.observer?.onPasswordChanged(text)
                }

                override fun onFieldFocused() {
                    // The editor action on the password hands focus to the confirmation field,
                    // which matches its IME_ACTION_NEXT.
                    confirmPasswordEditText.requestFocus()
                }
            })
        }

        // Confirm Password
        confirmPasswordEditText = findViewById<PasswordValidateEditText>(R.id.register_password_confirm_password_edit_text).apply {
            setTitle(LocalizedStrings.getRegisterConfirmPasswordLabel())
            imeOptions = EditorInfo.IME_ACTION_DONE

            setObserver(object : PasswordValidateEditText.PasswordValidationListener {
                override fun onTextChanged(text: String) {
                    this@RegisterPasswordView.observer?.onConfirmPasswordChanged(text)
                }

                override fun onFieldFocused() {
                    // Finishing the confirmation submits without checking
                    // createAccountButton.isEnabled, so the observer has to check validity on this
                    // path too.
                    this@RegisterPasswordView.observer?.onSubmit(passwordEditText.getText(), confirmPasswordEditText.getText())
                }
            })
        }

        // Terms
        findViewById<TextView>(R.id.register_password_terms_view).apply {
            setTextColor(ThemeColors.textColor())
            applyFont(FontStyles.regularStyle(TextSize.SP_13))
            // ClickableSpan.updateDrawState draws the spans in this link color. Taps reach those
            // spans only because LinkMovementMethod is installed below.
            setLinkTextColor(ThemeColors.linkColor())
            textAlignment = View.TEXT_ALIGNMENT_CENTER

            // Updates links
            text = buildTermsText()
            movementMethod = LinkMovementMethod.getInstance()
        }

        // Create Account
        createAccountButton = findViewById<TextView>(R.id.register_password_create_account_button).apply {
            text = LocalizedStrings.getRegisterCreateAccountButtonTitle()
            ButtonStyles.applyDisabledButtonStyle(
                button = this,
                disabledColor = ThemeColors.disabledColor()
            )
            // The button starts disabled, and only setCreateAccountButtonEnabled or its property
            // form enables it.
            isEnabled = false
            setOnClickListener {
                observer?.onSubmit(passwordEditText.getText(), confirmPasswordEditText.getText())
            }
        }

        // Progress bar
        progressBar = findViewById<ProgressBar>(R.id.register_password_progress_bar).apply {
            // GONE rather than INVISIBLE, so the hidden bar takes up no layout space.
            visibility = View.GONE
        }
    }

    /**
     * Inserts both link strings into the localized sentence, then styles those same strings
     * semibold and makes each one clickable. Because the spans read observer only on a tap, the
     * text can be built before an observer is assigned.
     */
    private fun buildTermsText(): StyledText {
        val termsOfServiceStr = LocalizedStrings.getTermsRegisterTermsLink()
        val privacyPolicyStr = LocalizedStrings.getPrivacyRegisterTermsLink()
        val termsAndPrivacyPolicyStr = LocalizedStrings.getRegisterTermsLabel(termsOfServiceStr, privacyPolicyStr)

        val styledText = StyledText(termsAndPrivacyPolicyStr)
        val textSize = TextSize.SP_13

        styledText.addSpan(termsOfServiceStr, TextAppearanceSpan2(FontStyles.semiboldStyle(textSize)), object : ClickableSpan() {
            override fun onClick(widget: View) {
                observer?.onTermsClick()
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // super applies the link color and turns on underlining, so clearing the underline
                // afterwards leaves the color and the semibold appearance.
                ds.isUnderlineText = false
            }
        })
        styledText.addSpan(privacyPolicyStr, TextAppearanceSpan2(FontStyles.semiboldStyle(textSize)), object : ClickableSpan() {
            override fun onClick(widget: View) {
                observer?.onPrivacyClick()
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
            }
        })
        return styledText
    }

    /**
     * The framework calls this after XML inflation, so the wiring done in init is repeated here.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        setupViews()
    }

    fun setProgressBarVisible(visible: Boolean) {
        // Passing true shows the bar, and passing false removes it from layout again.
        progressBar.visibility = if (visible) View.VISIBLE else View.GONE
    }

    //region ********* Accept
    fun setCreateAccountButtonEnabled(enabled: Boolean) {
        createAccountButton.isEnabled = enabled
    }

    fun setPassword(password: String) {
        // Writes only on a change. For example, echoing back "abc" while the field already holds
        // "abc" skips setText, so the field is not rewritten.
        if (password != passwordEditText.getText()) {
            passwordEditText.setText(password)
        }
    }

    fun setPasswordConfirmation(passwordConfirmation: String) {
        if (passwordConfirmation != confirmPasswordEditText.getText()) {
            confirmPasswordEditText.setText(passwordConfirmation)
        }
    }

    fun setPasswordConfirmationValidity(valid: Boolean) {
        confirmPasswordEditText.setValid(valid)
    }

    fun setPasswordValidity(valid: Boolean) {
        passwordEditText.setValid(valid)
    }
    //endregion
}
