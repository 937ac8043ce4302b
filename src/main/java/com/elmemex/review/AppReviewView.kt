/*
 * Shows the review popup as a vertical LinearLayout. It inflates app_review_view, styles its
 * title, message, icon and two buttons, and forwards button clicks to observer. bind chooses one
 * of three text setups from reviewState. The question step shows the icon and a title built from
 * the first name, and both follow-up steps hide the icon. setupViews runs from init after
 * inflation and again from onFinishInflate, so lookups, fonts and click listeners are applied
 * again when the view itself comes from XML.
 */
package com.elmemex.review

import android.content.Context
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.elmemex.R
import unnamed.DrawableLoader
import unnamed.FontStyles
import unnamed.IconDrawables
import unnamed.LocalizedStrings
import unnamed.StyledText
import unnamed.TextAppearanceSpan2
import unnamed.TextSize
import unnamed.ThemeColors
import unnamed.applyFont

/**
 * View for the app review popup.
 */
class AppReviewView @JvmOverloads constructor(context: Context,
                                              attrs: AttributeSet? = null,
                                              defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Both buttons call this through observer. Until a host sets it, clicks do nothing.
     */
    interface ReviewObserver {
        fun onPositiveClick()
        fun onNegativeClick()
    }

    var observer: ReviewObserver? = null

    // region Views
    private lateinit var titleTextView: TextView
    private lateinit var contentTextView: TextView
    private lateinit var iconImageView: ImageView

    private lateinit var positiveButton: Button
    private lateinit var negativeButton: Button
    // endregion

    init {
        // These wrap-content params apply when the view is created in code; params a parent
        // assigns later replace them.
        layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
        // Children only exist after this inflate, so setupViews has to run after it.
        inflate(context, R.layout.app_review_view, this)
        setupViews()
    }

    // region Setup
    private fun setupAskingIfTheyEnjoyTheAppView(viewable: AppReviewViewable) {
        titleTextView.text = LocalizedStrings.getAppReviewQuestionTitle(viewable.firstName)

        val textSize = TextSize.SP_17
        // The whole message gets the regular style. addSpans is given the literal "Nudge" with
        // accent-colour and bold spans at the same 17sp size.
        val attributed = StyledText(LocalizedStrings.getAppReviewQuestionMessage(),
                TextAppearanceSpan2(FontStyles.regularStyle(textSize)))
                .addSpans("Nudge",
                        ForegroundColorSpan(ThemeColors.accentColor),
                        TextAppearanceSpan2(FontStyles.boldStyle(textSize)))
        contentTextView.text = attributed
        // This is the only step that shows the icon; both follow-up binds set it to GONE.
        iconImageView.visibility = View.VISIBLE

        positiveButton.text = LocalizedStrings.getAppReviewQuestionAnswerYes()
        negativeButton.text = LocalizedStrings.getAppReviewQuestionAnswerNo()
    }

    /**
     * Each call repeats the lookups and styling. setOnClickListener replaces rather than adds
     * listeners, so running it twice still leaves one listener per button.
     */
    fun setupViews() {
        background = DrawableLoader.load(context, R.drawable.app_review_bg)

        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL

        // One size is shared by all text: bold for the title and positive button, regular for the
        // message and negative button.
        val textSize = TextSize.SP_17

        titleTextView = findViewById<TextView>(R.id.app_review_title_textview).apply {
            applyFont(this, FontStyles.boldStyle(textSize))
            setTextColor(ThemeColors.primaryTextColor())
        }

        contentTextView = findViewById<TextView>(R.id.app_review_content_textview).apply {
            applyFont(this, FontStyles.regularStyle(textSize))
            setTextColor(ThemeColors.primaryTextColor())
        }

        iconImageView = findViewById<ImageView>(R.id.app_review_image_view).apply {
            setImageDrawable(IconDrawables.getAppIconWithBorder())
        }

        positiveButton = findViewById<Button>(R.id.app_review_positive_button).apply {
            applyFont(this, FontStyles.boldStyle(textSize))
            setTextColor(ThemeColors.primaryTextColor())
            // The lambda reads observer at click time, so an observer assigned after setup still
            // receives clicks.
            setOnClickListener { observer?.onPositiveClick() }
        }

        negativeButton = findViewById<Button>(R.id.app_review_negative_button).apply {
            applyFont(this, FontStyles.regularStyle(textSize))
            setTextColor(ThemeColors.primaryTextColor())
            setOnClickListener { observer?.onNegativeClick() }
        }

    }

    // endregion

    //region Bind
    fun bindDislikedState() {
        titleTextView.text = LocalizedStrings.getAppReviewNegativeFollowupTitle()
        contentTextView.text = LocalizedStrings.getAppReviewNegativeFollowupMessage()
        iconImageView.visibility = View.GONE

        // In this step the positive button carries help-center text, and the activity opens the
        // FAQ when it is clicked.
        positiveButton.text = LocalizedStrings.getHelpCenterButton()
        negativeButton.text = LocalizedStrings.getAppReviewNegativeFollowupAnswerNo()
    }

    fun bindLikedState() {
        titleTextView.text = LocalizedStrings.getAppReviewPositiveFollowupTitle()
        contentTextView.text = LocalizedStrings.getAppReviewPositiveFollowup()
        iconImageView.visibility = View.GONE

        // The positive answer here leads the activity to the Play Store, and the negative one
        // closes the popup.
        positiveButton.text = LocalizedStrings.getAppReviewPositiveFollowupAnswerYes()
        negativeButton.text = LocalizedStrings.getAppReviewPositiveFollowupAnswerNo()
    }

    fun bind(viewable: AppReviewViewable) {
        // The when covers all three states, so every bind sets the title, message, icon visibility
        // and both button labels.
        when (viewable.reviewState) {
            AppReviewViewable.ReviewState.ASKING_IF_THEY_ENJOY_THE_APP -> {
                setupAskingIfTheyEnjoyTheAppView(viewable)
            }
            AppReviewViewable.ReviewState.THEY_LIKE_THE_APP -> bindLikedState()
            AppReviewViewable.ReviewState.THEY_DONT_LIKE_THE_APP -> bindDislikedState()
        }
    }
    // endregion

    override fun onFinishInflate() {
        super.onFinishInflate()
        // init has already run setupViews, so this second run re-finds the children after XML
        // inflation completes.
        setupViews()
    }
}
