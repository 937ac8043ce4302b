/*
 * Builds a scrolling screen for two profile dates: it inflates its layout into itself, styles the
 * title, message, labels and proceed button, and makes both date fields read-only tap targets.
 * Each tap is handed to the Refreshable observer as a different call: the birthday field calls
 * close(), the start date field calls reset() and the proceed button calls refresh(). bind() then
 * fills the image, the two date texts, the progress label, the step progress view and the button's
 * enabled state from a ListItemModel. The lateinit fields are assigned by initViews(), which the
 * init block runs, so bind() can be called as soon as the view is constructed.
 */
package com.elmemex.profilesetup.dates

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ScrollView
import android.widget.TextView
import com.elmemex.R
import com.elmemex.common.view.progress.StepProgressView
import com.makeramen.roundedimageview.RoundedImageView
import unnamed.FontStyles
import unnamed.ListItemModel
import unnamed.Refreshable
import unnamed.ResourceStrings
import unnamed.TextSize
import unnamed.ThemeColors
import unnamed.applyButtonStyle
import unnamed.applyFont

/**
 * Profile setup dates view.
 */
class ProfileSetupDatesView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): ScrollView(context, attrs, defStyleAttr) {

    // region Members

    /**
     * Observer.
     */
    var observer: Refreshable? = null

    /**
     * Profile image view.
     */
    private lateinit var profileImageView: RoundedImageView

    /**
     * Birthday label.
     */
    private lateinit var birthdayLabel: TextView

    /**
     * Birthday edit view.
     */
    private lateinit var birthdayEditText: TextView

    /**
     * Start date edit view.
     */
    private lateinit var startDateEditText: TextView

    /**
     * Progress label.
     */
    private lateinit var progressLabel: TextView

    /**
     * Step progress view.
     */
    private lateinit var stepProgressView: StepProgressView

    /**
     * Proceed button.
     */
    private lateinit var proceedButton: TextView

    // endregion

    // region Construction & Initialization

    /**
     * Initialize view.
     */
    init {
        // Makes the view fill its parent in both directions when it is created in code; a parent
        // that adds it with its own layout params replaces these.
        layoutParams = FrameLayout.LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        )

        // Passing this as the root attaches the inflated layout as the child of this ScrollView,
        // which accepts only one direct child, so the layout must have a single root.
        inflate(context, R.layout.profile_setup_dates_view, this)
        // Runs here so that every lateinit field is assigned before any call to bind().
        initViews()
    }

    /**
     * Initialize view.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        // When the view comes from XML this runs initViews() a second time; the lookups and
        // styling are simply repeated, and setOnClickListener replaces the earlier listeners
        // instead of adding more.
        initViews()
    }

    /**
     * Initialize views.
     */
    private fun initViews() {
        // Stretches the content to at least the viewport height, so a short form still fills the
        // screen.
        isFillViewport = true
        setBackgroundColor(ThemeColors.background)

        // Profile image view
        profileImageView = findViewById(R.id.profile_setup_dates_profile_imageview)

        // Title label
        val titleLabel: TextView = findViewById(R.id.profile_setup_dates_title_textview)
        titleLabel.applyFont(FontStyles.semiboldStyle(TextSize.SP_21))
        titleLabel.setTextColor(ThemeColors.primaryTextColor())
        titleLabel.text = ResourceStrings.getProfileSetupDatesTitle()

        // Message label
        val messageLabel: TextView = findViewById(R.id.profile_setup_dates_message_textview)
        messageLabel.applyFont(FontStyles.regularStyle(TextSize.SP_13))
        messageLabel.setTextColor(ThemeColors.primaryTextColor())
        messageLabel.text = ResourceStrings.getProfileSetupDatesMessage()

        // Birthday label
        birthdayLabel = findViewById(R.id.profile_setup_dates_birthday_label)
        birthdayLabel.applyFont(FontStyles.semiboldStyle(TextSize.SP_13))
        birthdayLabel.setTextColor(ThemeColors.secondaryTextColor())
        birthdayLabel.text = ResourceStrings.getProfileBirthdayLabel()

        // Birthday edit text
        birthdayEditText = findViewById(R.id.profile_setup_dates_birthday_edittext)
        birthdayEditText.applyFont(FontStyles.semiboldStyle(TextSize.SP_17))
        birthdayEditText.setTextColor(ThemeColors.primaryTextColor())
        birthdayEditText.hint = ResourceStrings.getProfileDefaultBirthday()
        birthdayEditText.setHintTextColor(ThemeColors.hintTextColor())
        // With no cursor and no focus the field cannot start text editing, so a tap reaches the
        // click listener and the date is changed only through the observer.
        birthdayEditText.isCursorVisible = false
        birthdayEditText.isFocusable = false
        birthdayEditText.setOnClickListener { onBirthdayClick(it) }

        // Start date label
        val startDateLabel: TextView = findViewById(R.id.profile_setup_dates_start_date_label)
        startDateLabel.applyFont(FontStyles.semiboldStyle(TextSize.SP_13))
        startDateLabel.setTextColor(ThemeColors.secondaryTextColor())
        startDateLabel.text = ResourceStrings.getProfileStartDateLabel()

        // Start date edit text
        startDateEditText = findViewById(R.id.profile_setup_dates_start_date_edittext)
        startDateEditText.applyFont(FontStyles.semiboldStyle(TextSize.SP_17))
        startDateEditText.setTextColor(ThemeColors.primaryTextColor())
        startDateEditText.hint = ResourceStrings.getProfileDefaultStartDate()
        startDateEditText.setHintTextColor(ThemeColors.hintTextColor())
        // Same read-only setup as the birthday field, so a tap goes to onStartDateClick().
        startDateEditText.isCursorVisible = false
        startDateEditText.isFocusable = false
        startDateEditText.setOnClickListener { onStartDateClick(it) }

        // Progress label
        progressLabel = findViewById(R.id.profile_setup_dates_progress_label)
        progressLabel.applyFont(FontStyles.semiboldStyle(TextSize.SP_15))
        progressLabel.setTextColor(ThemeColors.progressTextColor())

        // Step progress view
        stepProgressView = findViewById(R.id.profile_setup_dates_step_progress_view)

        // Proceed button
        proceedButton = findViewById(R.id.profile_setup_dates_proceed_button)
        proceedButton.applyButtonStyle(ThemeColors.buttonColor)
        // The button title comes from a different string than the one used on the bio screen.
        proceedButton.text = ResourceStrings.getProfileSetupGoButton()
        proceedButton.setOnClickListener { onProceedClick(it) }
    }

    // endregion

    // region Actions

    /**
     * Called when the birthday is tapped.
     *
     * [view] is the tapped view.
     */
    private fun onBirthdayClick(view: View) {
        // Does nothing if no observer is set; the same holds for the other two actions.
        observer?.close()
    }

    /**
     * Called when the start date is tapped.
     *
     * [view] is the tapped view.
     */
    private fun onStartDateClick(view: View) {
        observer?.reset()
    }

    /**
     * Called when the proceed button is tapped.
     *
     * [view] is the tapped view.
     */
    private fun onProceedClick(view: View) {
        observer?.refresh()
    }

    // endregion

    // region Binding

    /**
     * Binds content.
     *
     * [viewable] is the object representing the content.
     */
    fun bind(viewable: ListItemModel) {
        profileImageView.setImageDrawable(viewable.icon)

        // The model's isVisible flag alone decides whether the birthday label and field are shown,
        // and GONE also removes the space they take up.
        val isBirthdaySet: Boolean = viewable.isVisible
        val visibility: Int = if (isBirthdaySet) VISIBLE else GONE
        birthdayLabel.visibility = visibility
        birthdayEditText.visibility = visibility
        // The text is set even while the field is hidden, so it is already current if a later
        // bind() shows it again.
        birthdayEditText.text = viewable.subtitle

        startDateEditText.text = viewable.description
        progressLabel.text = viewable.title
        stepProgressView.bindViewable(viewable.profile)

        // A disabled button does not react to taps, so refresh() is only reached when the model
        // enables it.
        proceedButton.isEnabled = viewable.isEnabled
    }

    // endregion
}
