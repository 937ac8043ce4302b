package com.elmemex.scoreboard

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.elmemex.R
import com.elmemex.common.view.profileimage.ProfileImageView
import unnamed.FontStyles
import unnamed.StyledText
import unnamed.TextAppearanceSpan2
import unnamed.TextSize
import unnamed.ThemeColors
import unnamed.applyFont
import unnamed.lookup
import unnamed.setBorderlessForeground

/**
 * A view that displays a user in a scoreboard.
 * It should display the following:
 * - user's profile image
 * - user's rank
 * - user's name
 * - user's score
 */
class ScoreboardItemView : LinearLayout {

    /**
     * The click listener for this view.
     */
    interface ItemClickListener {

        /**
         * Called when this view handles an item click.
         */
        fun onItemClick()
    }

    /**
     * The click listener for this view.
     */
    var observer: ItemClickListener? = null

    // Views
    private lateinit var profileImageView: ProfileImageView
    private lateinit var nameTextView: TextView
    private lateinit var scoreTextView: TextView

    // UI tracking
    private var currentItemType: ScoreboardViewable.ItemType? = null

    /**
     * Builds a ranked name. Transforms a rank and a name to the following format:
     * "<rank>. <name>"
     * where the rank and the "." are styled with boldStyle(SP_17) and the name is styled with
     * semiboldStyle(SP_17).
     * @param rank the rank.
     * @param name the name.
     * @return the formatted text.
     */
    fun buildRankedName(rank: String, name: String): CharSequence {
        // Rank "T3" yields "T3. " followed by the name; an empty rank still leaves a leading ". ".
        return StyledText("$rank. ", TextAppearanceSpan2(FontStyles.boldStyle(TextSize.SP_17)))
            .append(name, TextAppearanceSpan2(FontStyles.semiboldStyle(TextSize.SP_17)))
    }

    /**
     * Handles a click event on the view.
     */
    private fun handleClick(v: View) {
        // Clicks are dropped while no observer is set.
        observer?.onItemClick()
    }

    /**
     * Builds the view layout.
     */
    private fun bindViews() {
        // Find views
        profileImageView = findViewById(R.id.scoreboard_item_view_profile_imageview)
        nameTextView = findViewById<TextView>(R.id.scoreboard_item_view_name_textview).apply { applyFont(FontStyles.boldStyle(TextSize.SP_17)) }
        scoreTextView = findViewById<TextView>(R.id.scoreboard_item_view_score_textview).apply { applyFont(FontStyles.regularStyle(TextSize.SP_17)) }

        // Set click listeners
        setOnClickListener(::handleClick)

        setBorderlessForeground(this)
    }

    /**
     * Binds this view with the given viewable object.
     * @param viewable the object to bind to this view.
     */
    fun bind(viewable: ScoreboardViewable) {
        // Bind UI
        profileImageView.accept(viewable.profileImage)
        // Rank and name share one text view, so rank changes require rebinding the name too.
        nameTextView.text = buildRankedName(viewable.rank, viewable.name)
        scoreTextView.text = viewable.score

        // Update layout
        if (viewable.itemType == ScoreboardViewable.ItemType.CURRENT_USER) {
            // Only CURRENT_USER gets the highlighted layout; every other type uses the regular
            // one.
            setLayoutForMyScore(viewable.itemType)
        } else {
            setLayoutForRegularScore(viewable.itemType)
        }
    }

    /**
     * Sets the view to layout 'my score'.
     */
    private fun setLayoutForMyScore(itemType: ScoreboardViewable.ItemType) {
        // Do nothing if we're already layed out for this item type.
        if (currentItemType == itemType) {
            // Padding and colors are reapplied only when the item type changes, so rebinding a
            // recycled view of the same type keeps its existing styling.
            return
        }

        // Recorded before styling; both layout methods share this field, so switching types always
        // restyles.
        currentItemType = itemType

        // Update view layout
        setPaddingRelative(lookup(20), lookup(15), lookup(15), lookup(15))

        // Set background color to dominant color
        val dominantColor = ThemeColors.dominantColor()
        setBackgroundColor(dominantColor)

        // Set name color to best matching on screen
        nameTextView.setTextColor(ThemeColors.bestMatchingTextColor(dominantColor))

        // Set badge background and text color to best matching on scoreboard item background
        // The alpha is to simulate transparent foreground color over background color
        val scoreBadgeColor = ThemeColors.blendWithAlpha(ThemeColors.dominantColor(), 0.15)
        val scoreBadgeTextColor = ThemeColors.bestMatchingTextColor(scoreBadgeColor)
        (scoreTextView.background as GradientDrawable).setColor(scoreBadgeColor)
        scoreTextView.setTextColor(scoreBadgeTextColor)
    }

    /**
     * Sets the view to layout a regular score.
     */
    private fun setLayoutForRegularScore(itemType: ScoreboardViewable.ItemType) {
        // Do nothing if we're already layed out for this item type.
        if (currentItemType == itemType) {
            // Same rule as the current-user layout: styling is skipped when the type is unchanged.
            return
        }

        currentItemType = itemType

        // Update view layout
        setPaddingRelative(lookup(20), lookup(15), lookup(15), lookup(15))

        // Set background color to gray
        val gray = ThemeColors.gray
        setBackgroundColor(gray)

        // Set name color to best matching on screen
        nameTextView.setTextColor(ThemeColors.bestMatchingTextColor(gray))

        // Set badge background to highlighted gray and text color to best matching on it
        val scoreBadgeColor = ThemeColors.highlightedGray
        val scoreBadgeTextColor = ThemeColors.bestMatchingTextColor(scoreBadgeColor)
        (scoreTextView.background as GradientDrawable).setColor(scoreBadgeColor)
        scoreTextView.setTextColor(scoreBadgeTextColor)
    }

    /**
     * When this view is declared in XML, this runs after the constructor's bindViews, so lookups
     * and the click listener are applied twice; bindViews must stay repeatable.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        bindViews()
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * Children are inflated and attached to this view before bindViews runs, which needs them
     * present.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.scoreboard_item_view, this)

        // Configure self
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // A parent adding this view with its own params replaces these.
        layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)

        bindViews()
    }
}
