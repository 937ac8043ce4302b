package com.elmemex.nudgefeed.opentext

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.elmemex.R
import unnamed.Consumer2
import unnamed.DensityUtils
import unnamed.FontStyles
import unnamed.IconDrawables
import unnamed.LocalizedStrings
import unnamed.NudgeOpenTextViewModel
import unnamed.TextSize
import unnamed.ThemeColors
import unnamed.applyFilledButtonStyle
import unnamed.applyFont
import unnamed.applyTextButtonStyle
import unnamed.hideKeyboardAndClearFocus
import unnamed.tinted

/**
 * The view for nudge open text page.
 *
 */
class NudgeOpenTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : ScrollView(context, attrs, defStyle), Consumer2<NudgeOpenTextViewModel> {
    /*region Observer*/
    /**
     * Observer for user events.
     *
     */
    interface Observer {
        /**
         * Triggered when the user submit the response.
         * @param response The response string.
         */
        fun onSubmit(response: String)

        /**
         * Triggered when the user taps skip.
         */
        fun onSkip()
    }
    /*endregion*/

    /*region Fields*/
    /** Observer for user events. */
    var observer: Observer? = null

    private lateinit var titleLabel: TextView
    private lateinit var questionLabel: TextView
    private lateinit var confidentialLabel: TextView
    private lateinit var responseEditText: TextView
    private lateinit var submitButton: TextView
    private lateinit var skipButton: TextView
    /*endregion*/

    /*region Lifecycle*/
    init {
        layoutParams = FrameLayout.LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT
        )

        inflate(context, R.layout.nudge_open_text_view, this)

        initViews()
    }
    /*endregion*/

    /*region Consumer2 overrides*/
    // The [viewModel] accept function
    override fun accept(viewModel: NudgeOpenTextViewModel) {
        // Set the button color
        submitButton.applyFilledButtonStyle(viewModel.buttonColor)

        // Set the question text
        questionLabel.text = viewModel.question

        // Set the confidential label visibility
        confidentialLabel.visibility = if (viewModel.confidential) View.VISIBLE else View.GONE

        // Set the response text
        responseEditText.text = viewModel.response

        // Update the submit button
        updateSubmitEnabled()
    }
    /*endregion*/

    /*region Private*/
    // Init the views and add listeners
    private fun initViews() {
        // Adjust the scroll view
        isFillViewport = true
        setBackgroundColor(ThemeColors.backgroundColor)

        // region Open text container
        val containerLayout = findViewById<ConstraintLayout>(R.id.nudge_open_text_container)

        // Use the layout to hide the keyboard and clear the focus
        containerLayout.setOnClickListener {
            containerLayout.hideKeyboardAndClearFocus()
        }
        // endregion

        // region Title label
        titleLabel = findViewById(R.id.nudge_open_text_title_label)
        titleLabel.applyFont(
            FontStyles.semiboldStyle(TextSize.SP_21)
        )

        titleLabel.setTextColor(ThemeColors.primaryTextColor())

        titleLabel.text = LocalizedStrings.getNudgeOpenTextTitle()
        // endregion

        // region Question label
        questionLabel = findViewById(R.id.nudge_open_text_question_label)
        questionLabel.applyFont(
            FontStyles.regularStyle(TextSize.SP_15)
        )

        questionLabel.setTextColor(ThemeColors.primaryTextColor())
        // endregion

        // region Confidential label
        confidentialLabel = findViewById(R.id.nudge_open_text_confidential_label)
        confidentialLabel.applyFont(
            FontStyles.semiboldStyle(TextSize.SP_13)
        )

        confidentialLabel.setTextColor(ThemeColors.secondaryTextColor())
        confidentialLabel.text = LocalizedStrings.getNudgeFeedConfidentialLabel()

        // Setup the icon, get the drawable with the lock icon and apply the color
        val lockDrawable = IconDrawables.getLockIcon().tinted(ThemeColors.secondaryTextColor())
            .apply {
                setBounds(0, 0, DensityUtils.converter.dpToPx(9), DensityUtils.converter.dpToPx(13))
            }

        // Set the padding and left icon, keeping the bounds set above
        with(confidentialLabel) {
            compoundDrawablePadding = DensityUtils.converter.dpToPx(5)
            setCompoundDrawables(lockDrawable, null, null, null)
        }
        // endregion

        // region Response edit text
        responseEditText = findViewById(R.id.nudge_open_text_response_edittext)
        responseEditText.applyFont(
            FontStyles.regularStyle(TextSize.SP_15)
        )

        responseEditText.setTextColor(ThemeColors.primaryTextColor())
        responseEditText.setHintTextColor(ThemeColors.secondaryTextColor())
        responseEditText.hint = LocalizedStrings.getNudgeOpenTextTextPlaceholder()
        responseEditText.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int,
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int,
                ) {
                    // Toggle the submit button depending on whether the edit text has a non-empty string
                    updateSubmitEnabled()
                }

                override fun afterTextChanged(s: Editable?) {
                }
            }
        )
        // endregion

        // region Submit button
        submitButton = findViewById(R.id.nudge_open_text_submit_button)

        // Set the button style
        submitButton.applyFilledButtonStyle(
            ThemeColors.primaryColor()
        )

        // Set the button text
        submitButton.text = LocalizedStrings.getNudgeOpenTextSubmitButton()

        // Notify the observer when the user taps submit
        submitButton.setOnClickListener {
            observer?.onSubmit(responseEditText.text.toString())

            // Hide the keyboard, and clear the focus
            submitButton.hideKeyboardAndClearFocus()
        }
        // endregion

        // region Skip button
        skipButton = findViewById(R.id.nudge_open_text_skip_button)

        // Button config
        skipButton.applyTextButtonStyle(
            ThemeColors.secondaryTextColor(),
            FontStyles.regularStyle(TextSize.SP_15)
        )

        // Button config
        skipButton.text = LocalizedStrings.getNudgeOpenTextSkipButton()

        // Notify the observer when the user taps skip
        skipButton.setOnClickListener {
            observer?.onSkip()

            // Hide the keyboard, and clear the focus
            skipButton.hideKeyboardAndClearFocus()
        }
        // endregion
    }

    // Update the submit enabled state
    private fun updateSubmitEnabled() {
        submitButton.isEnabled = responseEditText.text.toString().isNotEmpty()
    }
    /*endregion*/

    /*region Override*/
    override fun onFinishInflate() {
        super.onFinishInflate()
        initViews()
    }
    /*endregion*/
}
