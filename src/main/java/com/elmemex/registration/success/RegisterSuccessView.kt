/*
 * Builds the registration-success screen as a scrolling view inflated from a layout, with an
 * address box, an update/resend button, help and login buttons and a hidden progress bar. Taps are
 * forwarded to an optional Observer, while the host sets the address with setEmail and picks the
 * mode with setCanUpdateEmail. The button's enabled state follows EmailValidator on every text
 * change and on setEmail, and showProgress lets the host toggle the spinner during requests.
 */
package com.elmemex.registration.success

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import com.elmemex.R
import com.elmemex.common.view.pagetitle.PageTitleView
import unnamed.EmailValidator
import unnamed.FontStyles
import unnamed.LocalizedStrings
import unnamed.PageTitle
import unnamed.TextSize
import unnamed.ThemeColors
import unnamed.applyFont
import unnamed.hideKeyboardAndClearFocus
import unnamed.makeFocusableGroup
import unnamed.setOnEditorAction
import unnamed.styleFilledButton
import unnamed.styleOutlinedButton

/**
 * A view that displays a screen indicating successful registration for an account.
 */
class RegisterSuccessView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): ScrollView(context, attrs, defStyleAttr)
{
    /**
     * Callbacks for the three buttons; the update callback gets the box's current text, and the
     * host decides whether to use it.
     */
    interface Observer
    {
        fun onUpdateEmailClicked(email: String?)
        fun onHelpCenterClicked()
        fun onLoginClicked()
    }

    /**
     * When null, every button tap is ignored.
     */
    var observer: Observer? = null

    /*
     * UI elements
     */
    private lateinit var emailEditText: EditText
    private lateinit var updateAndResendEmailButton: TextView
    private lateinit var helpCenterButton: TextView
    private lateinit var loginButton: TextView
    private lateinit var progressBar: ProgressBar

    init {
        // FrameLayout params that fill the parent in both dimensions.
        this.layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        // Inflates into this view itself, so the findViewById lookups in setupViews resolve
        // against the inflated children; setupViews must come after it.
        inflate(context, R.layout.register_success_view, this)
        this.setupViews()
    }

    /*
     * Email update view
     */
    /**
     * To configure the UI for only resending the verification email, without changing the email.
     */
    private fun showResendMode()
    {
        // The box is disabled but keeps its text, and the button label switches to the resend
        // title.
        emailEditText.isEnabled = false
        updateAndResendEmailButton.text = LocalizedStrings.getRegisterSuccessResendButtonTitle()
    }

    /**
     * Show / hide progress.
     */
    fun showProgress(show: Boolean)
    {
        // GONE rather than INVISIBLE, so the hidden bar takes no layout space.
        progressBar.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * To configure the UI for allowing the user to update the email.
     */
    private fun showUpdateMode()
    {
        // Re-enables editing and restores the update title that setupViews sets initially.
        emailEditText.isEnabled = true
        updateAndResendEmailButton.text = LocalizedStrings.getRegisterSuccessUpdateEmailButtonTitle()
    }

    /*
     * Views
     */
    private fun setupViews()
    {
        this.setBackgroundColor(ThemeColors.surface)
        this.isFillViewport = true

        this.makeFocusableGroup()

        /*
         * Title view
         */
        this.findViewById<PageTitleView>(R.id.register_success_page_title_view).apply {
            // Title
            val title = LocalizedStrings.getRegisterSuccessTitle()

            // Content
            val description = LocalizedStrings.getRegisterSuccessSubtitle()

            /*
             * Accept the values.
             */
            this.accept(PageTitle(title, description))
        }

        /*
         * Email edit text
         */
        emailEditText = this.findViewById<EditText>(R.id.register_success_email_edit_text).apply {
            this.gravity = Gravity.CENTER
            this.applyFont(FontStyles.semiboldStyle(TextSize.SP_17))
            this.setTextColor(ThemeColors.primaryText())
            this.setHintTextColor(ThemeColors.hintText())
            this.hint = LocalizedStrings.getEmailAddressLabel()
            // Text class with the email variation and a single line, so the keyboard is
            // email-oriented and content stays on one line.
            this.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            this.maxLines = 1
            this.isEnabled = true

            // The editor action only hides the keyboard and clears focus; it does not submit the
            // address.
            this.setOnEditorAction {
                this.hideKeyboardAndClearFocus()
            }

            this.addTextChangedListener(object: TextWatcher {
                // Re-validates after each edit, treating null content as empty, which keeps the
                // button state in step with what is typed.
                override fun afterTextChanged(s: Editable?)
                {
                    updateButtonForEmail(
                        s?.toString() ?: ""
                    )
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int)
                {
                    // Do nothing
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int)
                {
                    // Do nothing
                }

            })
        }

        /*
         * Update and resend email button
         */
        updateAndResendEmailButton = this.findViewById<TextView>(R.id.register_success_update_resend_email_button).apply {
            this.text = LocalizedStrings.getRegisterSuccessUpdateEmailButtonTitle()

            // Styling
            this.styleFilledButton(ThemeColors.accent())

            // Listeners
            this.setOnClickListener {
                // Passes the box's raw text; trimming and lowercasing happen in
                // RegisterSuccessActivity.
                observer?.onUpdateEmailClicked(
                    emailEditText.text.toString()
                )
            }
        }

        /*
         * Help button
         */
        helpCenterButton = this.findViewById<TextView>(R.id.register_success_help_center_button).apply {
            this.text = LocalizedStrings.getHelpCenterButton()

            // Styling
            this.styleFilledButton(ThemeColors.secondaryAccent())

            // Listeners
            this.setOnClickListener {
                observer?.onHelpCenterClicked()
            }
        }

        /*
         * Login button
         */
        loginButton = this.findViewById<TextView>(R.id.register_success_login_button).apply {
            this.text = LocalizedStrings.getLoginNowButtonTitle()

            // Styling
            this.styleOutlinedButton(ThemeColors.outline())

            // Listeners
            this.setOnClickListener {
                observer?.onLoginClicked()
            }
        }

        /*
         * Progress bar
         */
        progressBar = this.findViewById<ProgressBar>(R.id.register_success_progress_bar).apply {
            // Starts hidden until the host calls showProgress(true).
            this.visibility = View.GONE
        }
    }

    private fun updateButtonForEmail(email: String) {
        // Disables the button when the address fails EmailValidator, so invalid text cannot reach
        // the update callback through a tap.
        updateAndResendEmailButton.isEnabled = EmailValidator.isValid(email)
    }

    /*
     * Overrides
     */
    override fun onFinishInflate()
    {
        super.onFinishInflate()
        this.setupViews()
    }

    /**
     * Allows or disallows the user from updating the email.
     *
     * @param canUpdateEmail should be set to true in case the registration came from an url and the
     * user is able to change it.
     */
    fun setCanUpdateEmail(canUpdateEmail: Boolean)
    {
        // true gives an editable box with the update title, false a disabled box with the resend
        // title.
        if (canUpdateEmail) {
            showUpdateMode()
        }
        else {
            showResendMode()
        }
    }

    /**
     * Set the value of the email text box.
     *
     * @param email is the email address string.
     */
    fun setEmail(email: String)
    {
        // setText also fires the text watcher; the explicit call below computes the same state
        // from the same text.
        emailEditText.setText(email)
        updateButtonForEmail(email)
    }
}
