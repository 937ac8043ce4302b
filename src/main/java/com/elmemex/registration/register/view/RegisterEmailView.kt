/*
 * Shows the email registration page: a title, a validating email field and a Next button that
 * starts disabled. The constructor inflates the layout and wires the children. Text changes and
 * submits leave only through the nullable observer. The email text, its validity and the button
 * state are pushed in through setters or their property spellings, which work on the child views
 * directly.
 */
package com.elmemex.registration.register.view

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.ScrollView
import android.widget.TextView

import com.elmemex.R
import com.elmemex.common.view.pagetitle.PageTitleView
import com.elmemex.common.view.validatetext.ValidateEditText

import unnamed.ButtonStyles
import unnamed.LocalizedStrings
import unnamed.PageTitleState
import unnamed.ThemeColors

/**
 * Intended to be used to register a new user.
 *
 * Used to collect email address.
 */
class RegisterEmailView : ScrollView {

    // Properties ====================================================================================================== \\

    var observer : EmailObserver ? = null

    // Property spellings of the setters below.
    var email: String get() = emailEditText.text
        /**
         * Renamed on the JVM because the default setter name would clash with the explicit
         * setEmail(String); the getter reads the field, so it returns what the user typed.
         */
        @JvmName("assignEmail") set(value) = setEmail(value)
    var emailValidity: Boolean get() = emailEditText.valid
        @JvmName("assignEmailValidity") set(value) = setEmailValidity(value)
    var nextButtonEnabled: Boolean get() = nextButton.isEnabled
        @JvmName("assignNextButtonEnabled") set(value) = setNextButtonEnabled(value)

    /**
     * Assigned by initViews during construction, before any setter can run.
     */
    private lateinit var emailEditText: ValidateEditText
    private lateinit var nextButton: TextView

    // Constructors ==================================================================================================== \\

    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * The shorter constructors chain here, so init runs once per construction.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        init()
    }

    // Initialization ================================================================================================== \\

    private fun init() {

        layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)

        // Inflate layout.
        inflate(context, R.layout.register_email_view, this)

        // The children must exist before initViews looks them up, so this call follows inflate.
        initViews()
    }

    private fun initViews() {

        setBackgroundColor(ThemeColors.background)
        isFillViewport = true

        findViewById<PageTitleView>(R.id.register_email_page_title_view).let { v ->
            v.accept(PageTitleState(
                    title = LocalizedStrings.getRegisterEmailTitle(),
                    subtitle = LocalizedStrings.getRegisterEmailSubtitle()))
        }

        findViewById<ValidateEditText>(R.id.register_email_edit_text).let { v ->
            v.title = LocalizedStrings.getEmailAddress()
            // Text class combined with the email-address variation by bitwise or, as InputType
            // flags are combined.
            v.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            v.imeOptions = EditorInfo.IME_ACTION_DONE
            // This onFieldFocused callback and the Next button both call onSubmit with the current
            // text.
            v.observer = object : ValidateEditText.ValidationListener {
                override fun onFieldFocused() {
                    observer?.onSubmit(emailEditText.text)
                }
                override fun onTextChanged(text: String) {
                    observer?.onTextChanged(text)
                }
            }

            emailEditText = v
        }

        findViewById<TextView>(R.id.register_email_next_button).let { v ->
            v.text = LocalizedStrings.getNextButtonTitle()
            // Starts disabled with the disabled background; setNextButtonEnabled changes only
            // isEnabled and leaves this background as it is.
            ButtonStyles.applyBackground(v, ThemeColors.buttonDisabled())
            v.isEnabled = false
            v.setOnClickListener { observer?.onSubmit(emailEditText.text) }

            nextButton = v
        }
    }

    // Inflation Events ================================================================================================ \\

    override fun onFinishInflate() {
        super.onFinishInflate()

        // Repeats initViews after XML inflation, reassigning the same fields and listeners and
        // disabling Next again.
        initViews()
    }

    // Other =========================================================================================================== \\

    fun setEmail(email: String) {

        // Update only if the text differs.
        if (email == emailEditText.text) return

        emailEditText.text = email
    }
    fun setEmailValidity(valid: Boolean) {

        // Only sets the field's valid flag; enabling Next is a separate call to
        // setNextButtonEnabled.
        emailEditText.valid = valid
    }
    fun setNextButtonEnabled(enabled: Boolean) {

        nextButton.isEnabled = enabled
    }

    // Observer ======================================================================================================== \\

    interface EmailObserver {
        /**
         * Receives the field's current text, which may be empty or invalid, because the view does
         * no checking before it calls this.
         */
        fun onSubmit(email: String)
        fun onTextChanged(text: String)
    }
}
