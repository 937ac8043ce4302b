/*
 * Shows a full-screen overlay that renders one ListRowModel as a popup card with a coloured
 * header, a points counter, an optional answer, optional linked follow-up text and an action
 * button. Setup runs in a fixed order: init fills the parent, inflates the layout into this view
 * and calls bindViews, which finds each subview and attaches its click listener. bindViewable then
 * pushes every field of the model through the update helpers and can be called again to rebind.
 * The view makes no decisions about clicks: taps outside the card go to the Observer as
 * onCloseClick, the button as onActionClick, and links in the follow-up text as onTextLinkClick.
 */
package com.elmemex.nudgefeed.detail

import android.graphics.drawable.GradientDrawable
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.Space
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.elmemex.R
import com.elmemex.common.view.SelectableTextView
import com.elmemex.common.view.TallyUpTextView
import unnamed.ButtonStyles
import unnamed.FontStyles
import unnamed.IconDrawables
import unnamed.ListRowModel
import unnamed.LocalizedStrings
import unnamed.RedirectState
import unnamed.TextSize
import unnamed.ThemeColors
import unnamed.applyFont
import unnamed.linkifyWithClick
import unnamed.lookup
import unnamed.tintDrawable

class NudgeDetailView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Receives click callbacks from the view.
     */
    interface Observer {
        fun onTextLinkClick(url: String)
        fun onActionClick()
        fun onCloseClick()
    }

    // Public
    var observer: Observer? = null

    // Subviews
    private lateinit var scrollView: ScrollView
    /**
     * Every subview field is lateinit and set only in bindViews, so any update method called
     * before bindViews has run throws on first access.
     */
    private lateinit var outerContainer: LinearLayout
    private lateinit var headerContainer: ConstraintLayout
    private lateinit var headerTitleTextView: TextView
    private lateinit var headerNudgeIconImageView: ImageView
    private lateinit var headerPointsTextView: TallyUpTextView
    private lateinit var answerVerticalSpacer: Space
    private lateinit var incorrectAnswerLabel: TextView
    private lateinit var answerTextView: TextView
    private lateinit var followUpTopDivider: View
    private lateinit var followUpTextView: SelectableTextView
    private lateinit var followUpBottomDivider: View
    private lateinit var actionButton: TextView

    init {
        layoutParams = FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        // The inflate call has to come before bindViews, because bindViews finds the subviews by
        // id inside the tree that this call attaches.
        View.inflate(context, R.layout.nudge_detail_view, this)
        setBackgroundColor(ThemeColors.overlayBackground)
        bindViews()
    }

    fun updateActionButton(state: RedirectState,
                           themeColor: Int,
                           buttonText: String) {
        // A REDIRECT state is styled with the passed theme colour, and DONE always uses the fixed
        // done colour. Any other state leaves the button's current style as it is, but the text is
        // still replaced.
        when (state) {
            RedirectState.REDIRECT -> ButtonStyles.applyRedirectStyle(actionButton, themeColor)
            RedirectState.DONE -> ButtonStyles.applyDoneStyle(actionButton, ThemeColors.doneButtonColor)
            else -> Unit /* do nothing*/
        }
        actionButton.text = buttonText
    }

    private fun setFollowUpMessage(imagePath: String?) {
        val visibility: Int
        // A blank string counts as missing, so "  " hides the top divider, the text and the bottom
        // divider together. The text and link handler are still set while they are hidden.
        if (imagePath.isNullOrBlank()) {
            visibility = GONE
        } else {
            visibility = VISIBLE
        }

        followUpTopDivider.visibility = visibility
        followUpTextView.visibility = visibility
        followUpBottomDivider.visibility = visibility

        followUpTextView.text = imagePath
        // A tapped link's URL is forwarded to the observer; if no observer is set, nothing
        // happens.
        followUpTextView.linkifyWithClick {
            observer?.onTextLinkClick(it)
        }
    }

    private fun setHeaderColor(color: Int) {
        val strokeWidth = lookup(5)
        val cornerRadius = lookup(20).toFloat()
        val headerBackground = GradientDrawable()
        headerBackground.shape = GradientDrawable.RECTANGLE
        // The eight values are x/y radius pairs for top-left, top-right, bottom-right and
        // bottom-left, so only the top two corners are rounded and the header sits flush on the
        // card's body.
        headerBackground.cornerRadii = floatArrayOf(cornerRadius, cornerRadius,
                cornerRadius, cornerRadius,
                0.0f, 0.0f, 0.0f, 0.0f)
        headerBackground.setColor(color)
        headerBackground.setStroke(strokeWidth, ThemeColors.cardBackground)
        headerContainer.background = headerBackground

        // The title, the points text and the tinted points icon all take the foreground colour
        // picked for this background, so they stay readable whatever header colour is bound.
        val textColor = ThemeColors.textColorOn(color)
        headerTitleTextView.setTextColor(textColor)
        headerPointsTextView.setTextColor(textColor)
        val icon = IconDrawables.getNudgePointsIcon()
        val coloredIcon = tintDrawable(icon, textColor)
        headerNudgeIconImageView.setImageDrawable(coloredIcon)
    }

    // region Bind

    fun bindViews() {
        scrollView = findViewById(R.id.nudge_feed_detail_view_scrollview)

        outerContainer = findViewById(R.id.nudge_feed_detail_view_container)
        outerContainer.setOnClickListener {
            observer?.onCloseClick()
        }

        val popupAreaBackground = GradientDrawable()
        popupAreaBackground.shape = GradientDrawable.RECTANGLE
        popupAreaBackground.cornerRadius = lookup(20).toFloat()
        popupAreaBackground.setColor(ThemeColors.cardBackground)

        val popupContentContainer = findViewById<ConstraintLayout>(R.id.nudge_feed_detail_view_popup_content_container)
        popupContentContainer.background = popupAreaBackground
        // Setting a listener makes the card clickable, so a tap inside it is handled here and does
        // not reach outerContainer's close listener.
        popupContentContainer.setOnClickListener {
            // Consume clicks on the popup content so they don't dismiss it
        }

        headerContainer = findViewById(R.id.nudge_feed_detail_view_header_container)
        headerTitleTextView = findViewById(R.id.nudge_feed_detail_view_header_title_textview)
        applyFont(headerTitleTextView, FontStyles.semiboldStyle(TextSize.SP_21))

        headerNudgeIconImageView = findViewById(R.id.nudge_feed_detail_view_header_icon_imageview)
        headerPointsTextView = findViewById(R.id.nudge_feed_detail_view_header_points_textview)
        applyFont(headerPointsTextView, FontStyles.boldStyle(TextSize.SP_55))

        answerVerticalSpacer = findViewById(R.id.nudge_feed_detail_view_answer_vertical_space)
        incorrectAnswerLabel = findViewById(R.id.nudge_feed_detail_view_incorrect_answer_label)
        applyFont(incorrectAnswerLabel, FontStyles.regularStyle(TextSize.SP_13))
        incorrectAnswerLabel.setTextColor(ThemeColors.errorTextColor())
        incorrectAnswerLabel.text = LocalizedStrings.getNudgeFeedCorrectAnswerText()

        answerTextView = findViewById(R.id.nudge_feed_detail_view_answer_textview)
        applyFont(answerTextView, FontStyles.semiboldStyle(TextSize.SP_15))
        answerTextView.setTextColor(ThemeColors.primaryTextColor())

        followUpTopDivider = findViewById(R.id.nudge_feed_detail_view_follow_up_top_horizontal_divider)
        followUpTextView = findViewById(R.id.nudge_feed_detail_view_follow_up_textview)
        applyFont(followUpTextView, FontStyles.regularStyle(TextSize.SP_15))
        followUpTextView.setTextColor(ThemeColors.primaryTextColor())

        followUpBottomDivider = findViewById(R.id.nudge_feed_detail_view_follow_up_bottom_horizontal_divider)
        actionButton = findViewById(R.id.nudge_feed_detail_view_button_textview)
        actionButton.setOnClickListener {
            observer?.onActionClick()
        }

        // Taps on this view outside outerContainer also close the overlay.
        setOnClickListener {
            observer?.onCloseClick()
        }
    }

    // endregion

    fun updateAnswer(correctAnswer: String?, isCorrect: Boolean) {
        // Everything is hidden first so that a rebind with no answer clears an answer shown
        // earlier. For ("Paris", false) the spacer, answer and incorrect label appear; for
        // ("Paris", true) the label stays hidden; for (null, false) all three stay hidden.
        answerVerticalSpacer.visibility = GONE
        incorrectAnswerLabel.visibility = GONE
        answerTextView.visibility = GONE

        if (!correctAnswer.isNullOrBlank()) {
            answerVerticalSpacer.visibility = VISIBLE
            answerTextView.visibility = VISIBLE
            answerTextView.text = correctAnswer

            if (!isCorrect) {
                incorrectAnswerLabel.visibility = VISIBLE
            }
        }
    }

    fun updatePoints(isSelectable: Boolean, isEnabled: Boolean, points: Int) {
        val visibility: Int
        if (isSelectable) {
            visibility = VISIBLE
        } else {
            visibility = GONE
        }

        headerNudgeIconImageView.visibility = visibility
        headerPointsTextView.visibility = visibility

        // When the model is not selectable, the icon and points are hidden and the number is left
        // as it was.
        if (!isSelectable) {
            return
        }

        // When enabled, the count is animated from 0; for example, 50 tallies up from 0 to 50 on
        // every bind. When disabled, "50" is shown at once.
        if (isEnabled) {
            headerPointsTextView.tallyUp(0, points)
        } else {
            headerPointsTextView.text = points.toString()
        }
    }

    // region Internal

    fun bindViewable(viewable: ListRowModel) {
        // sortOrder supplies both the header colour and the button's theme colour, and description
        // supplies the button text.
        setHeaderColor(viewable.sortOrder)
        headerTitleTextView.text = viewable.title
        updatePoints(
                viewable.isSelectable,
                viewable.isEnabled,
                viewable.getCount()
        )
        // isExpandable is passed as isCorrect, so a false value shows the incorrect-answer label
        // under a non-blank subtitle.
        updateAnswer(viewable.subtitle, viewable.isExpandable)
        // The follow-up text comes from iconUrl.
        setFollowUpMessage(viewable.iconUrl)
        updateActionButton(
                viewable.actionState,
                viewable.sortOrder,
                viewable.description
        )
        // Each bind scrolls back to the top, so the header is in view after a rebind.
        scrollView.fullScroll(View.FOCUS_UP)
    }

    // endregion

    // region Lifecycle

    public override fun onFinishInflate() {
        // This runs when the view itself is inflated from XML, and bindViews then finds the
        // subviews and wires the listeners again, on top of the call from init.
        super.onFinishInflate()
        bindViews()
    }

    // endregion
}
