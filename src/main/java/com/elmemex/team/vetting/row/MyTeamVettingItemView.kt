package com.elmemex.team.vetting.row

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.elmemex.R
import com.elmemex.common.view.profileimage.ProfileImageView
import unnamed.FontStyles
import unnamed.IconDrawables
import unnamed.TextSize
import unnamed.ThemeColors
import unnamed.VettingViewable
import unnamed.applyFont
import unnamed.dpToPx
import unnamed.setBorderlessForeground

/**
 * Presents an item in the team vetting list view.
 * @param context The Context the view is running in.
 * @param attrs The attributes of the XML tag that is inflating the view.
 * @param styles An attribute in the current theme that contains a reference to a style resource.
 */
class MyTeamVettingItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, styles: Int = 0):
    LinearLayout(context, attrs, styles) {

    /** Event callbacks. */
    var observer: ItemActionListener? = null

    /** User profile image. */
    private lateinit var profileImageView: ProfileImageView

    /** User name. */
    private lateinit var userNameTextView: TextView

    /** User Info. */
    private lateinit var userInfoTextView: TextView

    /** Positive action button ( checkmark ). */
    private lateinit var positiveButtonImageView: ImageView

    /** Negative action button ( x ). */
    private lateinit var negativeButtonImageView: ImageView

    /**
     * Setting layout params here matters because the adapter creates this view in code. It then
     * gets full width and wrap height without a parent-supplied layout.
     */
    init {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        setBackgroundColor(ThemeColors.rowBackgroundColor)
        orientation = HORIZONTAL
        // Applies 10dp padding on all four sides.
        val padding = dpToPx(10)
        setPadding(padding, padding, padding, padding)
        // Inflation must happen before bindViews, which looks up the children and fills the
        // lateinit fields.
        inflate(context, R.layout.my_team_vetting_item_view, this)
        // This also runs from onFinishInflate for XML use, which looks up the views and sets the
        // listeners again.
        bindViews()
    }

    // =================================================================================================================
    // Events
    // =================================================================================================================

    /**
     * Invoked when the user taps the positive action button.
     * @param view The view that was tapped.
     */
    private fun handlePositiveClick(view: View) {
        // This is a no-op when no observer is attached.
        observer?.onPositiveClick()
    }

    /**
     * Invoked when the user taps the negative action button.
     * @param negativeButton The view that was tapped.
     */
    private fun handleNegativeClick(negativeButton: View) {
        // This is a no-op when no observer is attached.
        observer?.onNegativeClick()
    }

    /**
     * Invoked when the user taps the row.
     * @param view The view that was tapped.
     */
    private fun handleRowClick(view: View) {
        // This is a no-op when no observer is attached.
        observer?.onRowClick()
    }

    // =================================================================================================================
    // State
    // =================================================================================================================

    /**
     * Set the state for the negative action button.
     * @param selected True selects the view, false deselects it.
     */
    fun setNegativeButtonState(selected: Boolean) {
        // Only the drawable changes. Whether the button is shown is decided in bind().
        if (selected) {
            negativeButtonImageView.setImageDrawable(IconDrawables.getVettingCrossIconSelected())
        } else {
            negativeButtonImageView.setImageDrawable(IconDrawables.getVettingCrossIcon())
        }
    }

    /**
     * Set the state for the positive action button.
     * @param selected True selects the view, false deselects it.
     */
    fun setPositiveButtonState(selected: Boolean) {
        // Only the drawable changes. Whether the button is shown is decided in bind().
        if (selected) {
            positiveButtonImageView.setImageDrawable(IconDrawables.getVettingCheckmarkIconSelected())
        } else {
            positiveButtonImageView.setImageDrawable(IconDrawables.getVettingCheckmarkIcon())
        }
    }

    // =================================================================================================================
    // Change data display
    // =================================================================================================================

    /**
     * Updates the view with the provided information.
     * @param vettingViewable The view model for this view holder.
     */
    fun bind(vettingViewable: VettingViewable) {
        // Rows are recycled, so every field is set on each bind. This stops values from the
        // previous item from staying visible.
        profileImageView.accept(vettingViewable.profileImage())
        userNameTextView.text = vettingViewable.userName()
        // The text is assigned even when the row is hidden, so a later VISIBLE never shows stale
        // info.
        userInfoTextView.visibility = if (vettingViewable.hasUserInfo()) View.VISIBLE else View.GONE
        userInfoTextView.text = vettingViewable.userInfo()
        // Visibility and checked state are independent, so a hidden button still gets its state
        // icon.
        positiveButtonImageView.visibility = if (vettingViewable.canApprove()) View.VISIBLE else View.GONE
        negativeButtonImageView.visibility = if (vettingViewable.canReject()) View.VISIBLE else View.GONE
        setPositiveButtonState(vettingViewable.isPositiveChecked())
        setNegativeButtonState(vettingViewable.isNegativeChecked())
    }

    // =================================================================================================================
    // Rendering
    // =================================================================================================================

    /**
     * Find and configure views.
     */
    private fun bindViews() {
        profileImageView = findViewById(R.id.my_team_vetting_item_profile_imageview)
        userNameTextView = findViewById(R.id.my_team_vetting_item_user_name_textview)
        applyFont(userNameTextView, FontStyles.semiboldStyle(TextSize.SP_17))
        userNameTextView.setTextColor(ThemeColors.primaryColor())
        userInfoTextView = findViewById(R.id.my_team_vetting_item_user_info_textview)
        applyFont(userInfoTextView, FontStyles.regularStyle(TextSize.SP_13))
        userInfoTextView.setTextColor(ThemeColors.primaryColor())
        positiveButtonImageView = findViewById(R.id.my_team_vetting_item_positive_button_imageview)
        // Clickable children consume their own taps, so pressing a button does not also fire the
        // row click.
        positiveButtonImageView.setOnClickListener(::handlePositiveClick)
        negativeButtonImageView = findViewById(R.id.my_team_vetting_item_negative_button_imageview)
        negativeButtonImageView.setOnClickListener(::handleNegativeClick)
        // The row listener covers the whole layout apart from the two buttons.
        setOnClickListener(::handleRowClick)
        setBorderlessForeground()
    }

    /**
     * Invoked whenever the XML has been fully inflated.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        bindViews()
    }

    // =================================================================================================================
    // Listener
    // =================================================================================================================
    /** Defines callbacks for rows. */
    interface ItemActionListener {
        /** Invoked when the user taps the row item positive button. */
        fun onPositiveClick()
        /** Invoked when the user taps the row item negative button. */
        fun onNegativeClick()
        /** Invoked when the row is tapped. */
        fun onRowClick()
    }
}
