/*
 * Shows the company-code registration page: a title, a validating code field, the email being
 * registered with a button to change it, a Next button and a progress bar. Construction inflates
 * the layout into this ScrollView and wires the children. User actions leave only through the
 * nullable observer, which receives text changes, submits and wrong-email clicks. State comes in
 * through the setter methods or their property spellings, which read and write the child views
 * directly, so the class keeps no state besides view references.
 */
package com.elmemex.registration.register.view

import android.content.Context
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

import unnamed.ButtonStyles
import unnamed.FontStyles
import unnamed.LocalizedStrings
import unnamed.PageTitleState
import unnamed.TextSize
import unnamed.ThemeColors
import unnamed.applyFont

class RegisterCompanyCodeView : ScrollView {

    // Properties ====================================================================================================== \\

    var observer : RegisterCompanyCodeView.CompanyCodeObserver ? = null

    // Property spellings of the setters below.
    var email: String? get() = emailLabel.text.toString()
        /**
         * The setter is renamed on the JVM because its default name would clash with the explicit
         * setEmail(String?); the getter reads the label back, so after setEmail(null) or
         * setEmail("") it returns " ".
         */
        @JvmName("assignEmail") set(value) = setEmail(value)
    /**
     * Reads straight from the edit text, so it returns what the user typed, not only the last
     * value set.
     */
    var companyCode: String get() = companyCodeEditText.text
        @JvmName("assignCompanyCode") set(value) = setCompanyCode(value)
    var companyCodeValidity: Boolean get() = companyCodeEditText.valid
        @JvmName("assignCompanyCodeValidity") set(value) = setCompanyCodeValidity(value)
    var nextButtonEnabled: Boolean get() = nextButton.isEnabled
        @JvmName("assignNextButtonEnabled") set(value) = setNextButtonEnabled(value)

    /**
     * These lateinit references are assigned by initViews, which the constructor runs, so they are
     * set before any setter can be called.
     */
    private lateinit var emailLabel: TextView
    private lateinit var companyCodeEditText: ValidateEditText
    private lateinit var nextButton: TextView
    private lateinit var wrongEmailButton : TextView
    private lateinit var progressBar: ProgressBar

    // Constructors ==================================================================================================== \\

    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * Both shorter constructors chain here, so init runs once per construction.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        init()
    }

    // Initialization ================================================================================================== \\

    private fun init() {

        // Sets match-parent size on this view before the children are inflated into it.
        layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)

        // Inflate layout.
        inflate(context, R.layout.register_company_code_view, this)

        // The children must exist before initViews looks them up, so this call follows inflate.
        initViews()
    }
    private fun initViews() {

        setBackgroundColor(ThemeColors.background)
        // Stretches the scroll content to at least the viewport height when the content is
        // shorter.
        isFillViewport = true

        findViewById<PageTitleView>(R.id.register_company_code_page_title_view).let { v ->
            val title = LocalizedStrings.getRegisterCompanyCodeTitle()
            val subtitle = LocalizedStrings.getRegisterCompanyCodeSubtitle()
            v.accept(PageTitleState(title, subtitle))
        }

        findViewById<ValidateEditText>(R.id.register_company_code_edit_text).let { v ->
            val label = LocalizedStrings.getRegisterCompanyCodeLabel()
            v.title = label
            v.imeOptions = EditorInfo.IME_ACTION_DONE
            // Both this onFieldFocused callback and the Next button call onSubmit with the current
            // text, so the observer gets submits through one method for either action.
            v.observer = object : ValidateEditText.ValidationListener {
                override fun onFieldFocused() {
                    observer?.onSubmit(companyCodeEditText.text)
                }
                override fun onTextChanged(text: String) {
                    observer?.onTextChanged(text)
                }
            }

            companyCodeEditText = v
        }

        val textSize = TextSize.SP_13
        findViewById<TextView>(R.id.register_company_code_email_title_label).let { v ->
            v.setTextColor(ThemeColors.textColor())
            v.applyFont(FontStyles.regularStyle(textSize))
            v.textAlignment = View.TEXT_ALIGNMENT_CENTER
            v.text = LocalizedStrings.getRegisterCompanyCodeEmailTitle()
        }
        findViewById<TextView>(R.id.register_company_code_email_label).let { v ->
            v.setTextColor(ThemeColors.textColor())
            v.applyFont(FontStyles.regularStyle(textSize))
            v.textAlignment = View.TEXT_ALIGNMENT_CENTER
            // Starts as a single space, the same text setEmail uses for a null or empty email.
            v.text = " "

            emailLabel = v
        }

        findViewById<TextView>(R.id.register_company_code_wrong_email_button).let { v ->
            v.text = LocalizedStrings.getRegisterCompanyCodeWrongEmailButton()
            ButtonStyles.applyStyle(v, ThemeColors.accent(), FontStyles.semiboldStyle(TextSize.SP_15))
            v.setOnClickListener { observer?.onWrongEmailClick() }

            wrongEmailButton = v
        }

        findViewById<TextView>(R.id.register_company_code_next_button).let { v ->
            v.text = LocalizedStrings.getNextButtonTitle()
            // The button starts disabled with the disabled background; setNextButtonEnabled later
            // changes only isEnabled and leaves this background as it is.
            ButtonStyles.applyBackground(v, ThemeColors.buttonDisabled())
            v.isEnabled = false
            v.setOnClickListener { observer?.onSubmit(companyCodeEditText.text) }

            nextButton = v
        }

        findViewById<ProgressBar>(R.id.register_company_code_progress_bar).let { v ->
            v.visibility = GONE
            progressBar = v
        }
    }

    // Inflation Events ================================================================================================ \\

    override fun onFinishInflate() {
        super.onFinishInflate()

        // When the view is inflated from XML, the constructor has already run initViews, so this
        // second pass looks up the children again and resets the labels, listeners and the Next
        // button to their initial state.
        initViews()
    }

    // Other =========================================================================================================== \\

    fun setCompanyCode(companyCode: String) {

        // Update only if the text differs.
        if (companyCode == companyCodeEditText.text) return

        companyCodeEditText.text = companyCode
    }
    fun setCompanyCodeValidity(valid: Boolean) {

        companyCodeEditText.valid = valid
    }
    fun setEmail(email: String?) {

        // Null and empty both become a single space; any other value, including whitespace, is
        // shown as given.
        emailLabel.text = if (email.isNullOrEmpty()) " " else email
    }
    fun setNextButtonEnabled(enabled: Boolean) {

        nextButton.isEnabled = enabled
    }
    fun setProgressBarVisible(visible: Boolean) {

        progressBar.visibility = (if (visible) VISIBLE else GONE)
    }

    // Observer ======================================================================================================== \\

    interface CompanyCodeObserver {
        /**
         * Called with the field's current text from both the Next button and the field's
         * onFieldFocused callback.
         */
        fun onSubmit(companyCode: String)
        /**
         * Called on each tap of the wrong-email button and carries no data.
         */
        fun onWrongEmailClick()
        fun onTextChanged(text: String)
    }
}
