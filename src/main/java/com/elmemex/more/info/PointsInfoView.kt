/*
 * A FrameLayout that inflates its own layout, styles every label with theme fonts, colors and
 * localized text, and explains how points work. Construction runs initViews, which binds the child
 * TextViews and hides the nudge and spark sections. accept then reveals those sections for the
 * given ReactionType, and the done button reports taps to the observer. Because initViews resets
 * both sections to GONE, accept has to be called after construction and inflation finish, or its
 * visibility choices are overwritten.
 */
package com.elmemex.more.info

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.elmemex.R

import unnamed.Consumer2
import unnamed.FontStyles
import unnamed.IconDrawables
import unnamed.LocalizedStrings
import unnamed.ReactionType
import unnamed.ThemeColors
import unnamed.TextSize
import unnamed.applyButtonStyle
import unnamed.applyFont
import unnamed.lookup
import unnamed.tinted

/**
 * Layout view for the points information.
 *
 * Created with the custom view's inflate method.
 */
class PointsInfoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr), Consumer2<ReactionType> {

    /**
     * Each of these is bound by findViewById in initViews, so reading one before initViews has run
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var titleTextView: TextView
    private lateinit var descriptionTextView: TextView
    private lateinit var myPointsTitleTextView: TextView
    private lateinit var myPointsDescriptionTextView: TextView
    private lateinit var nudgePointsTitleTextView: TextView
    private lateinit var nudgePointsDescriptionTextView: TextView
    private lateinit var sparkPointsTitleTextView: TextView
    private lateinit var sparkPointsDescriptionTextView: TextView
    private lateinit var lifetimePointsTitleTextView: TextView
    private lateinit var lifetimePointsDescriptionTextView: TextView
    private lateinit var doneButtonTextView: TextView

    /**
     * Callback for the owner of this view; it is the only way the done button's tap leaves this
     * class.
     */
    interface Observer {
        /** Fires after the user taps the done button. */
        fun onDone()
    }
    /**
     * While this is null, done-button taps are silently ignored through the safe call in the click
     * listener.
     */
    var observer: Observer? = null

    /**
     * inflate with this as the root attaches the layout's children to this FrameLayout, which is
     * what lets initViews find them by id right away.
     */
    init {
        inflate(context, R.layout.points_info_view, this)
        initViews()
    }

    /**
     * The second pass rebinds every field and sets the nudge and spark sections back to GONE,
     * wiping out any earlier accept call.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        // Applies the view setup again once inflated from XML.
        initViews()
    }

    /**
     * Controls which information to show depending on [viewModel].
     */
    override fun accept(viewModel: ReactionType) {
        // All shows both sections, Nudge shows only nudge, and Spark shows only spark. Any other
        // value changes nothing, so the sections keep their current state, which is GONE straight
        // after initViews.
        when (viewModel) {
            ReactionType.All -> {
                setNudgePointsVisible(true)
                setSparkPointsVisible(true)
            }
            ReactionType.Nudge -> {
                setNudgePointsVisible(true)
                setSparkPointsVisible(false)
            }
            ReactionType.Spark -> {
                setNudgePointsVisible(false)
                setSparkPointsVisible(true)
            }
            else -> {
                // no-op
            }
        }
    }

    /**
     * Sets visibility for nudge points information.
     *
     * @param visible Whether nudge points information should be visible.
     */
    private fun setNudgePointsVisible(visible: Boolean) {
        // GONE, unlike INVISIBLE, also removes the view's space from the layout, so hidden
        // sections leave no gap.
        val visibility = if (visible) { View.VISIBLE } else { View.GONE }
        nudgePointsTitleTextView.visibility = visibility
        nudgePointsDescriptionTextView.visibility = visibility
    }

    /**
     * Sets visibility for spark points information.
     *
     * @param visible Whether spark points information should be visible.
     */
    private fun setSparkPointsVisible(visible: Boolean) {
        // Same mapping as setNudgePointsVisible, applied to the spark title and description as a
        // pair.
        val visibility = if (visible) { View.VISIBLE } else { View.GONE }
        sparkPointsTitleTextView.visibility = visibility
        sparkPointsDescriptionTextView.visibility = visibility
    }

    /**
     * Initializes the views and styles.
     */
    private fun initViews() {

        // View
        this.layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
        )
        // The background is painted on this container, so the padding set below shows the same
        // color.
        setBackgroundColor(ThemeColors.backgroundColor)

        val leftRightPadding = lookup(10)
        val topBottomPadding = lookup(25)
        // Relative padding treats the first value as start and the third as end, so right-to-left
        // locales mirror it; start and end share one value, and top and bottom share another.
        setPaddingRelative(leftRightPadding, topBottomPadding, leftRightPadding, topBottomPadding)

        // Title
        titleTextView = findViewById(R.id.points_info_title_textview)
        // Every section title or description follows one pattern: font, then color, then localized
        // text. Only the main title and description use the larger sizes.
        titleTextView.applyFont(FontStyles.boldStyle(TextSize.SP_21))
        titleTextView.setTextColor(ThemeColors.primaryTextColor())
        titleTextView.text = LocalizedStrings.getPointsInfoAboutPointsTitle()

        // Description
        descriptionTextView = findViewById(R.id.points_info_description_textview)
        descriptionTextView.applyFont(FontStyles.regularStyle(TextSize.SP_15))
        descriptionTextView.setTextColor(ThemeColors.primaryTextColor())
        descriptionTextView.text = LocalizedStrings.getPointsInfoAboutPointsDescription()

        // My points title
        myPointsTitleTextView = findViewById(R.id.points_info_my_points_title_textview)
        myPointsTitleTextView.applyFont(FontStyles.boldStyle(TextSize.SP_17))
        myPointsTitleTextView.setTextColor(ThemeColors.headingTextColor())
        // The "my points" heading takes its text from the nudge feed scores campaign title string,
        // not from a points-info string.
        myPointsTitleTextView.text = LocalizedStrings.getNudgeFeedScoresCampaignTitle()

        // My points description
        myPointsDescriptionTextView = findViewById(R.id.points_info_my_points_description_textview)
        myPointsDescriptionTextView.applyFont(FontStyles.regularStyle(TextSize.SP_13))
        myPointsDescriptionTextView.setTextColor(ThemeColors.primaryTextColor())
        myPointsDescriptionTextView.text = LocalizedStrings.getPointsInfoMyPointsDescription()

        // Nudge points title
        nudgePointsTitleTextView = findViewById(R.id.points_info_nudge_points_title_textview)
        nudgePointsTitleTextView.applyFont(FontStyles.boldStyle(TextSize.SP_17))
        nudgePointsTitleTextView.setTextColor(ThemeColors.headingTextColor())
        nudgePointsTitleTextView.text = LocalizedStrings.getNudgePoints()
        // The tinted icon goes in the left slot of the compound drawables (left, top, right,
        // bottom), drawn at its intrinsic size.
        nudgePointsTitleTextView.setCompoundDrawablesWithIntrinsicBounds(
                IconDrawables.getNudgePointsIcon().tinted(ThemeColors.iconTintColor()),
                null,
                null,
                null
        )
        // Hidden by default, so nothing about nudge points appears until accept asks for it.
        nudgePointsTitleTextView.visibility = View.GONE

        // Nudge points description
        nudgePointsDescriptionTextView = findViewById(R.id.points_info_nudge_points_description_textview)
        nudgePointsDescriptionTextView.applyFont(FontStyles.regularStyle(TextSize.SP_13))
        nudgePointsDescriptionTextView.setTextColor(ThemeColors.primaryTextColor())
        nudgePointsDescriptionTextView.text = LocalizedStrings.getPointsInfoNudgePointsDescription()
        nudgePointsDescriptionTextView.visibility = View.GONE

        // Spark points title
        sparkPointsTitleTextView = findViewById(R.id.points_info_spark_points_title_textview)
        sparkPointsTitleTextView.applyFont(FontStyles.boldStyle(TextSize.SP_17))
        sparkPointsTitleTextView.setTextColor(ThemeColors.headingTextColor())
        sparkPointsTitleTextView.text = LocalizedStrings.getSparkPoints()
        sparkPointsTitleTextView.setCompoundDrawablesWithIntrinsicBounds(
                IconDrawables.getSparkIcon().tinted(ThemeColors.iconTintColor()),
                null,
                null,
                null
        )
        // Hidden by default, matching the nudge title; accept decides whether it appears.
        sparkPointsTitleTextView.visibility = View.GONE

        // Spark points description
        sparkPointsDescriptionTextView = findViewById(R.id.points_info_spark_points_description_textview)
        sparkPointsDescriptionTextView.applyFont(FontStyles.regularStyle(TextSize.SP_13))
        sparkPointsDescriptionTextView.setTextColor(ThemeColors.primaryTextColor())
        sparkPointsDescriptionTextView.text = LocalizedStrings.getPointsInfoSparkPointsDescription()
        sparkPointsDescriptionTextView.visibility = View.GONE

        // Lifetime points title
        lifetimePointsTitleTextView = findViewById(R.id.points_info_lifetime_points_title_textview)
        // The lifetime section has no visibility toggle, so it shows for every ReactionType.
        lifetimePointsTitleTextView.applyFont(FontStyles.boldStyle(TextSize.SP_17))
        lifetimePointsTitleTextView.setTextColor(ThemeColors.headingTextColor())
        lifetimePointsTitleTextView.text = LocalizedStrings.getLifetimePoints()

        // Lifetime points description
        lifetimePointsDescriptionTextView = findViewById(R.id.points_info_lifetime_points_description_textview)
        lifetimePointsDescriptionTextView.applyFont(FontStyles.regularStyle(TextSize.SP_13))
        lifetimePointsDescriptionTextView.setTextColor(ThemeColors.primaryTextColor())
        lifetimePointsDescriptionTextView.text = LocalizedStrings.getPointsInfoLifetimePointsDescription()

        // Done button
        doneButtonTextView = findViewById(R.id.points_info_done_button_textview)
        // The done button gets the shared button style in the theme's button color instead of the
        // font and color calls used by the labels.
        doneButtonTextView.applyButtonStyle(ThemeColors.buttonColor)
        doneButtonTextView.text = LocalizedStrings.getDoneButtonTitle()
        doneButtonTextView.setOnClickListener {
            // PointsInfoActivity handles this by calling finish, which also plays the fade
            // transition.
            observer?.onDone()
        }
    }

}
