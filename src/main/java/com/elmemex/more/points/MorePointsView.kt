/*
 * A padded card that shows a points total, two sub-totals with tinted icons, an achievement bar
 * and a lifetime-points message, and forwards taps to an Observer. Building it in code runs
 * initLayout and then bindViews at once. The AttributeSet constructor runs only initLayout and
 * leaves bindViews to onFinishInflate. bindViews must have run before bindViewable, because every
 * view field is lateinit and reading an unset one throws. Taps reach the observer only after
 * setObserver; before that they are ignored.
 */
package com.elmemex.more.points

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.elmemex.R
import com.elmemex.common.view.HorizontalBar
import unnamed.FontStyles
import unnamed.IconDrawables
import unnamed.LocalizedStrings
import unnamed.PointsViewable
import unnamed.StyledText
import unnamed.TextAppearanceSpan2
import unnamed.TextSize
import unnamed.ThemeColors
import unnamed.applyFont
import unnamed.lookup
import unnamed.tintDrawableWithDefaultMode

/**
 * A view that shows the user's points.
 */
class MorePointsView : ConstraintLayout {

    // Views.
    private lateinit var infoIconImageView: ImageView
    private lateinit var topPointsTextView: TextView
    private lateinit var bottomLeftPointsTextView: TextView
    private lateinit var bottomRightPointsTextView: TextView
    private lateinit var achievementBar: HorizontalBar
    private lateinit var achievementTextView: TextView

    // Observer.
    private var observer: Observer? = null

    // Observer interface. User interaction like buttons taps notify the observer through this interface.
    interface Observer {
        fun onInfoClicked()
        fun onMoreClicked()
    }

    // -- Constructors --
    constructor(context: Context) : super(context) {
        initLayout()
        // Programmatic construction gets no onFinishInflate call on this view, so the views are
        // bound right away.
        bindViews()
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        // No bindViews here: onFinishInflate does it once XML inflation finishes.
        initLayout()
    }

    // -- Lifecycle --
    override fun onFinishInflate() {
        super.onFinishInflate()

        bindViews()
    }

    // -- Public --
    fun setObserver(morePointsObserver: Observer) {
        observer = morePointsObserver
    }

    // -- Private --
    private fun initLayout() {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        setBackgroundColor(ThemeColors.backgroundColor)

        inflate(context, R.layout.more_points_view, this)

        val padding: Int = lookup(10)
        setPadding(padding, padding, padding, padding)
    }

    private fun bindViews() {
        // Taps on the card go to onMoreClicked. The info icon sets its own listener below, so a
        // tap on the icon is handled there and reports onInfoClicked instead.
        setOnClickListener { handleMoreClick(it) }

        // Points info button.
        infoIconImageView = findViewById(R.id.more_points_info_imageview)
        infoIconImageView.setImageDrawable(IconDrawables.getInfoIcon())

        infoIconImageView.setOnClickListener { handleInfoClick(it) }

        // Points states.
        topPointsTextView = findViewById(R.id.more_points_top_points_textview)
        applyFont(topPointsTextView, FontStyles.boldStyle(TextSize.SP_35))
        topPointsTextView.setTextColor(ThemeColors.accentColor())

        bottomLeftPointsTextView = findViewById(R.id.more_points_bottom_left_points_textview)
        applyFont(bottomLeftPointsTextView, FontStyles.boldStyle(TextSize.SP_21))
        bottomLeftPointsTextView.setTextColor(ThemeColors.accentColor())
        // setCompoundDrawablesWithIntrinsicBounds sizes the icon from its own intrinsic size and
        // places it left of the text.
        bottomLeftPointsTextView.setCompoundDrawablesWithIntrinsicBounds(
            tintDrawableWithDefaultMode(IconDrawables.getNudgePointsIcon(), ThemeColors.pointsIconColor()),
            null, null, null
        )

        bottomRightPointsTextView = findViewById(R.id.more_points_bottom_right_points_textview)
        applyFont(bottomRightPointsTextView, FontStyles.boldStyle(TextSize.SP_21))
        bottomRightPointsTextView.setTextColor(ThemeColors.accentColor())
        bottomRightPointsTextView.setCompoundDrawablesWithIntrinsicBounds(
            tintDrawableWithDefaultMode(IconDrawables.getSparkIcon(), ThemeColors.pointsIconColor()),
            null, null, null
        )

        // Achievement percentage bar.
        achievementBar = findViewById(R.id.more_points_achievement_bar)
        achievementBar.setBarColor(ThemeColors.accentColor())

        // Achievement points summary.
        achievementTextView = findViewById(R.id.more_points_achievement_textview)
        applyFont(achievementTextView, FontStyles.semiboldStyle(TextSize.SP_13))
        achievementTextView.setTextColor(ThemeColors.primaryTextColor())

        val achievementIconSize = lookup(18)
        val achievementDrawable: Drawable =
            tintDrawableWithDefaultMode(IconDrawables.getTrophyIcon(), ThemeColors.accentColor())
        // Unlike the two points icons, the trophy is forced to a square of lookup(18) on each
        // side. These bounds must be set first, because setCompoundDrawables uses the drawable's
        // current bounds rather than setting them.
        achievementDrawable.setBounds(0, 0, achievementIconSize, achievementIconSize)
        achievementTextView.setCompoundDrawables(achievementDrawable, null, null, null)
    }

    private fun setAchievementText(points: Int, text: String) {
        val pointsString: String = points.toString()
        // The points become their plain toString form, so 1500 gives "1500" with no grouping. That
        // string and a bold 13sp appearance are passed to applySpan over the whole message.
        val textSpan: CharSequence = StyledText(text).applySpan(pointsString, TextAppearanceSpan2(FontStyles.boldStyle(TextSize.SP_13)))
        achievementTextView.text = textSpan
    }

    fun bindViewable(viewable: PointsViewable) {
        topPointsTextView.text = viewable.points().toString()
        bottomLeftPointsTextView.text = viewable.nudgePoints().toString()
        bottomRightPointsTextView.text = viewable.sparkPoints().toString()
        // The percentage goes to HorizontalBar unchanged; no range check happens here.
        achievementBar.setPercentage(viewable.achievementPercentage())

        // Exactly one message is built. When showsMoreLifetimePoints is true, the number is
        // moreLifetimePoints; otherwise it is maxLifetimePoints. Each number is paired with its
        // matching LocalizedStrings message.
        if (viewable.showsMoreLifetimePoints()) {
            val totalPoints: Int = viewable.moreLifetimePoints()
            val achievementsText: String = LocalizedStrings.getMoreLifetimePointsProgressMessage(totalPoints)
            setAchievementText(totalPoints, achievementsText)
        } else {
            val maxPoints: Int = viewable.maxLifetimePoints()
            val achievementsText: String = LocalizedStrings.getMaxLifetimePointsProgressMessage(maxPoints)
            setAchievementText(maxPoints, achievementsText)
        }

        // The message is set even when showsAchievement is false and is then hidden along with the
        // bar. GONE lets the card shrink by their height.
        val achievementVisibility: Int = if (viewable.showsAchievement()) {
            VISIBLE
        } else {
            GONE
        }

        achievementBar.visibility = achievementVisibility
        achievementTextView.visibility = achievementVisibility
    }

    // -- Actions --
    private fun handleMoreClick(v: View) {
        // With no observer set, the tap is dropped.
        observer?.onMoreClicked()
    }

    private fun handleInfoClick(v: View) {
        observer?.onInfoClicked()
    }
}
