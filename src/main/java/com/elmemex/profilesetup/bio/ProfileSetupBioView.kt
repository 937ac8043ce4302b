package com.elmemex.profilesetup.bio

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.elmemex.R
import com.elmemex.common.view.progress.StepProgressView
import com.makeramen.roundedimageview.RoundedImageView
import unnamed.FontStyles
import unnamed.IconTextItem
import unnamed.Notifier
import unnamed.ResourceStrings
import unnamed.TextSize
import unnamed.ThemeColors
import unnamed.applyButtonStyle
import unnamed.applyFont
import unnamed.hideKeyboardAndClearFocus

/**
 * Profile setup bio view.
 */
class ProfileSetupBioView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): ScrollView(context, attrs, defStyleAttr) {

    // region Members

    /**
     * Observer.
     */
    var observer: Notifier? = null

    /**
     * Profile image view.
     */
    private lateinit var profileImageView: RoundedImageView

    /**
     * Bio edit text view.
     */
    private lateinit var bioEditText: TextView

    /**
     * Max length label.
     */
    private lateinit var maxLengthLabel: TextView

    /**
     * Observes the value of the bio text view, notifies the observer and updates the max length label.
     */
    private lateinit var bioTextWatcher: TextWatcher

    /**
     * Progress label.
     */
    private lateinit var progressLabel: TextView

    /**
     * Step progress view.
     */
    private lateinit var stepProgressView: StepProgressView

    // endregion

    // region Construction & Initialization

    /**
     * Initialize view.
     */
    init {
        // Fills the parent when the view is built in code. XML inflation replaces these params
        // with the ones from the layout attributes.
        layoutParams = FrameLayout.LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        )

        // Attaches the layout's children directly to this view. Every findViewById in initViews
        // depends on this running first.
        inflate(context, R.layout.profile_setup_bio_view, this)
        // Runs here, and again from onFinishInflate when this view comes from XML. Each run
        // reassigns every lateinit view reference.
        initViews()
    }

    /**
     * Initialize view.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        initViews()
    }

    /**
     * Initialize views.
     */
    private fun initViews() {
        // Stretches the content to at least the viewport height, so taps on empty space below the
        // form still reach the container's click listener.
        isFillViewport = true
        setBackgroundColor(ThemeColors.background)

        // Container
        val containerView: ConstraintLayout =
            findViewById(R.id.profile_setup_bio_container)
        // Tapping anywhere outside the field dismisses the keyboard.
        containerView.setOnClickListener { onBackgroundClick(it) }

        // Profile image view
        profileImageView = findViewById(R.id.profile_setup_bio_profile_imageview)

        // Title label
        val titleLabel: TextView = findViewById(R.id.profile_setup_bio_title_textview)
        titleLabel.applyFont(FontStyles.semiboldStyle(TextSize.SP_21))
        titleLabel.setTextColor(ThemeColors.primaryTextColor())
        titleLabel.text = ResourceStrings.getProfileSetupBioTitle()

        // Message label
        val messageLabel: TextView = findViewById(R.id.profile_setup_bio_message_textview)
        messageLabel.applyFont(FontStyles.regularStyle(TextSize.SP_13))
        messageLabel.setTextColor(ThemeColors.primaryTextColor())
        messageLabel.text = ResourceStrings.getProfileSetupBioMessage()

        // Bio label
        val bioLabel: TextView = findViewById(R.id.profile_setup_bio_label)
        bioLabel.applyFont(FontStyles.semiboldStyle(TextSize.SP_13))
        bioLabel.setTextColor(ThemeColors.secondaryTextColor())
        bioLabel.text = ResourceStrings.getProfileBioLabel()

        // Bio max length label
        maxLengthLabel = findViewById(R.id.profile_setup_bio_max_length_label)
        maxLengthLabel.applyFont(FontStyles.semiboldStyle(TextSize.SP_13))
        maxLengthLabel.setTextColor(ThemeColors.secondaryTextColor())
        // Replaced with the "count/max" text by updateCharCount on bind and on every edit.
        maxLengthLabel.text = ResourceStrings.getProfileBioLabel()

        // Bio edit text
        bioEditText = findViewById(R.id.profile_setup_bio_edittext)
        bioEditText.setTextColor(ThemeColors.primaryTextColor())
        bioEditText.applyFont(FontStyles.regularStyle(TextSize.SP_17))
        bioEditText.hint = ResourceStrings.getProfileDefaultBio()
        bioEditText.setHintTextColor(ThemeColors.hintTextColor())
        // Caps typed, pasted and programmatically set text at BIO_MAX_LENGTH characters. Longer
        // text is cut at the end.
        bioEditText.filters = arrayOf(InputFilter.LengthFilter(BIO_MAX_LENGTH))
        // Starts multi-line text at the top of the box instead of centring it vertically.
        bioEditText.gravity = Gravity.TOP

        bioTextWatcher = object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {}

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {}

            override fun afterTextChanged(s: Editable?) {
                // The observer receives the whole current text after every change, not the delta.
                // A null Editable passes null and counts as 0.
                observer?.showMessage(s?.toString())
                updateCharCount(s?.toString())
            }
        }

        bioEditText.addTextChangedListener(bioTextWatcher)

        // Progress label
        progressLabel = findViewById(R.id.profile_setup_bio_progress_label)
        progressLabel.applyFont(FontStyles.semiboldStyle(TextSize.SP_15))
        progressLabel.setTextColor(ThemeColors.progressTextColor())

        // Step progress view
        stepProgressView = findViewById(R.id.profile_setup_bio_step_progress_view)

        // Proceed button
        val proceedButton: TextView = findViewById(R.id.profile_setup_bio_proceed_button)
        proceedButton.applyButtonStyle(ThemeColors.buttonColor)
        proceedButton.text = ResourceStrings.getNextButtonTitle()
        // Hides the keyboard through the container rather than the button.
        proceedButton.setOnClickListener { onProceedClick(containerView) }
    }

    // endregion

    // region Actions

    /**
     * Sets text on the max length label.
     *
     * [bioText] is the bio text.
     */
    private fun updateCharCount(bioText: String?) {
        val maxLength: Int = BIO_MAX_LENGTH
        val bioLength: Int = bioText?.length ?: 0
        // Clamped so an over-long bound value shows the same count the length filter lets into the
        // field. For example, 150 characters shows "120/120" and 45 shows "45/120".
        val truncatedLength: Int = bioLength.coerceAtMost(BIO_MAX_LENGTH)

        maxLengthLabel.text = StringBuilder().append(truncatedLength.toString())
            .append("/")
            .append(maxLength.toString())
            .toString()
    }

    /**
     * Called when the background is tapped. Defocuses the bio edit text and hides the keyboard.
     *
     * [view] is the tapped view.
     */
    private fun onBackgroundClick(view: View) {
        // Focus is dropped from the field before the keyboard is hidden, so it does not stay
        // focused with no keyboard.
        bioEditText.clearFocus()
        view.hideKeyboardAndClearFocus()
    }

    /**
     * Called when the proceed button is tapped. Notifies the observer, defocuses the bio edit text
     * and hides the keyboard.
     *
     * [containerView] is the container view of this screen.
     */
    private fun onProceedClick(containerView: View) {
        // The observer is notified before focus and keyboard are cleared. Nothing is notified
        // while observer is null.
        observer?.dismiss()

        bioEditText.clearFocus()
        containerView.hideKeyboardAndClearFocus()
    }

    // endregion

    // region Binding

    /**
     * Binds the content. The bio edit text is only filled with the user's bio when it is empty.
     *
     * [viewable] is the object representing this view.
     */
    fun bind(viewable: IconTextItem) {
        profileImageView.setImageDrawable(viewable.icon)
        progressLabel.text = viewable.text
        stepProgressView.bindViewable(viewable.destination)

        updateCharCount(viewable.subtext)

        // Only an empty field is filled, so a later bind does not overwrite text the user has
        // already typed.
        if (bioEditText.text.toString().isEmpty()) {
            // Detached so the programmatic fill is not reported to the observer as a user edit. It
            // is reattached right after.
            bioEditText.removeTextChangedListener(bioTextWatcher)
            bioEditText.text = viewable.subtext
            bioEditText.addTextChangedListener(bioTextWatcher)
        }
    }

    // endregion

    // region Constants
    companion object {
        /**
         * Shared by the input filter and the counter label, so both always use the same limit.
         */
        private const val BIO_MAX_LENGTH: Int = 120
    }
    // endregion
}
