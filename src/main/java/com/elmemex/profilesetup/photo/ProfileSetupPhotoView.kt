/*
 * Builds a full-screen, scrolling profile-setup screen for choosing a photo. The constructor
 * inflates the layout into this view, and initViews then finds the child views, styles them with
 * theme colors, fonts and localized text, and sets the click listeners. A tap on the photo or on
 * the plus icon sends onChoosePhoto to the observer, and the proceed button sends onProceed; if no
 * observer is set, taps do nothing. showViewable fills the photo, two text lines, the progress
 * label and the step indicator from one DisplayItem, so initViews must have run first to set the
 * lateinit fields.
 */
package com.elmemex.profilesetup.photo

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import com.elmemex.R
import com.elmemex.common.view.progress.StepProgressView
import com.makeramen.roundedimageview.RoundedImageView
import unnamed.DisplayItem
import unnamed.FontStyles
import unnamed.IconDrawables
import unnamed.LocalizedStrings
import unnamed.PhotoObserver
import unnamed.TextSize
import unnamed.ThemeColors
import unnamed.applyButtonStyle
import unnamed.applyFont

class ProfileSetupPhotoView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defaultStyleId: Int = 0
) : ScrollView(context, attributeSet, defaultStyleId) {

    // region Members

    var observer: PhotoObserver? = null

    // region Views

    private lateinit var profileImageView: RoundedImageView
    private lateinit var nameTextView: TextView
    private lateinit var emailTextView: TextView
    private lateinit var progressLabel: TextView
    private lateinit var stepProgressView: StepProgressView

    // endregion

    // endregion

    // region Overrides

    init {
        // Fills the parent in both directions; a parent that adds this view with its own layout
        // params replaces these.
        layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        // Passing this as the root attaches the layout's views as children of this ScrollView, so
        // the findViewById calls in initViews can find them; a ScrollView allows only one direct
        // child, so the layout needs a single root.
        View.inflate(context, R.layout.profile_setup_photo_view, this)
        initViews()
    }

    /**
     * onFinishInflate runs only when this view is inflated from XML, after the init block, so
     * initViews runs a second time: views are looked up and styled again and click listeners are
     * replaced.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        initViews()
    }

    // endregion

    // region View Setup

    fun initViews() {
        // Stretches the content to the viewport height when it is shorter than the screen.
        isFillViewport = true
        setBackgroundColor(ThemeColors.backgroundColor)

        val titleTextView = findViewById<TextView>(R.id.profile_setup_photo_title_textview)
        titleTextView.applyFont(FontStyles.semiboldStyle(TextSize.SP_21))
        titleTextView.setTextColor(ThemeColors.primaryTextColor)
        titleTextView.text = LocalizedStrings.getProfileSetupUploadImageTitle()

        val messageTextView = findViewById<TextView>(R.id.profile_setup_photo_message_textview)
        messageTextView.applyFont(FontStyles.regularStyle(TextSize.SP_13))
        messageTextView.setTextColor(ThemeColors.primaryTextColor)
        messageTextView.text = LocalizedStrings.getProfileSetupUploadImageMessage()

        profileImageView = findViewById(R.id.profile_setup_photo_imageview)
        // The handlers ignore the clicked view and only forward to the observer.
        profileImageView.setOnClickListener(this::onImageClicked)

        val plusIconView = findViewById<ImageView>(R.id.profile_setup_photo_plus_icon)
        plusIconView.setImageDrawable(IconDrawables.getEditPhotoPlusIcon())
        plusIconView.setOnClickListener(this::onPlusClicked)

        nameTextView = findViewById(R.id.profile_setup_photo_name_textview)
        nameTextView.applyFont(FontStyles.semiboldStyle(TextSize.SP_21))
        nameTextView.setTextColor(ThemeColors.primaryTextColor)

        emailTextView = findViewById(R.id.profile_setup_photo_email_textview)
        emailTextView.applyFont(FontStyles.regularStyle(TextSize.SP_13))
        emailTextView.setTextColor(ThemeColors.primaryTextColor)

        progressLabel = findViewById(R.id.profile_setup_photo_progress_label)
        progressLabel.applyFont(FontStyles.semiboldStyle(TextSize.SP_15))
        progressLabel.setTextColor(ThemeColors.secondaryTextColor)

        stepProgressView = findViewById(R.id.profile_setup_photo_step_progress_view)

        val proceedButtonView = findViewById<TextView>(R.id.profile_setup_photo_proceed_button)
        proceedButtonView.applyButtonStyle(ThemeColors.accentColor)
        proceedButtonView.text = LocalizedStrings.getNextButtonTitle()
        proceedButtonView.setOnClickListener(this::onProceedClicked)
    }

    private fun onProceedClicked(view: View) {
        observer?.onProceed()
    }

    private fun onImageClicked(view: View) {
        observer?.onChoosePhoto()
    }

    /**
     * Sends the same callback as a tap on the photo, so both targets start the same photo choice.
     */
    private fun onPlusClicked(view: View) {
        observer?.onChoosePhoto()
    }

    // endregion

    // region Public Methods

    fun showViewable(viewable: DisplayItem) {
        // Maps the item's fields to the views: icon to photo, subtitle to name, description to
        // email, title to progress label, badge to step indicator.
        profileImageView.setImageDrawable(viewable.icon)
        nameTextView.text = viewable.subtitle
        emailTextView.text = viewable.description
        progressLabel.text = viewable.title
        stepProgressView.bindViewable(viewable.badge)
    }

    // endregion
}
