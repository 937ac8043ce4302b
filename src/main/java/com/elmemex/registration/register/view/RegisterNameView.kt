/*
 * Collects a first and last name on a full-screen, scrollable registration step and reports every
 * edit, submit and button tap to a single Observer. The layout is inflated into the view and then
 * wired by setupViews, which must run after inflation because every child lookup goes through
 * findViewById. Data leaves through the observer callbacks and comes back in through the set
 * methods or their property forms, which push text, validity flags and the next button's enabled
 * state. The keyboard action on the first name moves focus to the last name, and the action on the
 * last name submits both values.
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
import unnamed.FontStyles
import unnamed.LocalizedStrings
import unnamed.PageTitleItem
import unnamed.TextSize
import unnamed.ThemeColors

class RegisterNameView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ScrollView(context, attrs, defStyleAttr) {

    /**
     * These lateinit fields are assigned only in setupViews, and reading one before that call
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var firstNameEditText: ValidateEditText
    private lateinit var lastNameEditText: ValidateEditText

    private lateinit var nextButton: TextView
    private lateinit var ssoButton: TextView
    private lateinit var existingAccountButton: TextView

    interface Observer {
        fun onFirstNameChanged(firstName: String)
        fun onLastNameChanged(lastName: String)
        fun onSubmit(firstName: String, lastName: String)
        fun onSsoClick()
        fun onExistingAccountClick()
    }
    /**
     * Each callback reads this field when the event fires, so it can be assigned after
     * construction. While it is null, every event is silently dropped.
     */
    var observer: Observer? = null

    // Property spellings of the setters below.
    var firstName: String get() = firstNameEditText.text
        @JvmName("assignFirstName") set(value) = setFirstName(value)
    var firstNameValidity: Boolean get() = firstNameEditText.valid
        @JvmName("assignFirstNameValidity") set(value) = setFirstNameValidity(value)
    var lastName: String get() = lastNameEditText.text
        @JvmName("assignLastName") set(value) = setLastName(value)
    var lastNameValidity: Boolean get() = lastNameEditText.valid
        @JvmName("assignLastNameValidity") set(value) = setLastNameValidity(value)
    var nextButtonEnabled: Boolean get() = nextButton.isEnabled
        @JvmName("assignNextButtonEnabled") set(value) = setNextButtonEnabled(value)

    init {
        layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        // inflate attaches the layout with this view as its root, which must happen before
        // setupViews can find the children.
        inflate(context, R.layout.register_name_view, this)

        setupViews()
    }

    /**
     * Runs from init and again from onFinishInflate when the view comes from XML. Each run
     * reassigns the fields, replaces the listeners, reapplies the styles and disables the next
     * button again.
     */
    private fun setupViews() {
        // Common styles
        val buttonFontSize = TextSize.SP_15

        // Scroll view
        setBackgroundColor(ThemeColors.background)
        // Stretches the inflated content to the viewport's height when the content is shorter than
        // the screen.
        isFillViewport = true

        // Page title
        val pageTitleView: PageTitleView = findViewById(R.id.register_name_page_title_view)
        pageTitleView.accept(PageTitleItem(LocalizedStrings.getRegisterNameTitle(), LocalizedStrings.getRegisterNameSubtitle()))

        // First Name
        firstNameEditText = findViewById<ValidateEditText>(R.id.register_name_first_name_edit_text).apply {
            setTitle(LocalizedStrings.getRegisterFirstNameLabel())
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_WORDS
            imeOptions = EditorInfo.IME_ACTION_NEXT

            setObserver(object : ValidateEditText.ValidationListener {
                override fun onTextChanged(text: String) {
                    // The qualified label names the outer view's observer, and that observer is
                    // looked up again on every text change.
                    this@RegisterNameView.observer?.onFirstNameChanged(text)
                }

                override fun onFieldFocused() {
                    // The editor action on the first name hands focus to the last name, which
                    // matches its IME_ACTION_NEXT.
                    lastNameEditText.requestFocus()
                }
            })
        }

        // Last Name
        lastNameEditText = findViewById<ValidateEditText>(R.id.register_name_last_name_edit_text).apply {
            setTitle(LocalizedStrings.getRegisterLastNameLabel())
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_WORDS
            imeOptions = EditorInfo.IME_ACTION_DONE

            setObserver(object : ValidateEditText.ValidationListener {
                override fun onTextChanged(text: String) {
                    this@RegisterNameView.observer?.onLastNameChanged(text)
                }

                override fun onFieldFocused() {
                    // Finishing the last name submits without checking nextButton.isEnabled, so
                    // the observer has to check validity itself on this path.
                    this@RegisterNameView.observer?.onSubmit(firstNameEditText.getText(), lastNameEditText.getText())
                }
            })
        }

        // Existing Account
        existingAccountButton = findViewById<TextView>(R.id.register_name_existing_account_button).apply {
            text = LocalizedStrings.getRegisterExistingAccount()
            ButtonStyles.applyButtonStyle(
                button = this,
                chosenColor = ThemeColors.accentColor(),
                font = FontStyles.semiboldStyle(buttonFontSize)
            )
            setOnClickListener {
                observer?.onExistingAccountClick()
            }
        }

        // SSO Registration
        ssoButton = findViewById<TextView>(R.id.register_name_sso_button).apply {
            text = LocalizedStrings.getSsoButtonTitle()
            ButtonStyles.applyButtonStyle(
                button = this,
                chosenColor = ThemeColors.accentColor(),
                font = FontStyles.semiboldStyle(buttonFontSize)
            )
            setOnClickListener {
                observer?.onSsoClick()
            }
        }

        // Next
        nextButton = findViewById<TextView>(R.id.register_name_next_button).apply {
            text = LocalizedStrings.getNextButtonTitle()
            ButtonStyles.applyDisabledButtonStyle(
                button = this,
                disabledColor = ThemeColors.disabledColor()
            )
            // The button starts disabled, and only setNextButtonEnabled or the nextButtonEnabled
            // property turns it on.
            isEnabled = false
            setOnClickListener {
                observer?.onSubmit(firstNameEditText.getText(), lastNameEditText.getText())
            }
        }
    }

    /**
     * The framework calls this after XML inflation, so the wiring done in init is repeated here.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        setupViews()
    }

    //region ********* Accept
    fun setFirstName(firstName: String) {
        // Writes only on a change. For example, if the user types "Ann" and the presenter echoes
        // setFirstName("Ann") back, setText is not called.
        if (firstName != firstNameEditText.getText()) {
            firstNameEditText.setText(firstName)
        }
    }

    fun setFirstNameValidity(valid: Boolean) {
        firstNameEditText.setValid(valid)
    }

    fun setLastName(lastName: String) {
        if (lastName != lastNameEditText.getText()) {
            lastNameEditText.setText(lastName)
        }
    }

    fun setLastNameValidity(valid: Boolean) {
        lastNameEditText.setValid(valid)
    }

    fun setNextButtonEnabled(enabled: Boolean) {
        nextButton.isEnabled = enabled
    }
    //endregion
}
