/*
 * Displays one accepted referral as a full-width row with a profile image, a points badge, a name
 * and a date. The init block inflates the layout into this view, sets the background and even
 * padding, then calls findViews, which looks up the four children and styles them once. After
 * construction, accept can be called any number of times to copy a view model's texts and image
 * source into those children. Styling never changes after init, so rebinding only replaces
 * content.
 */
package com.elmemex.refer.row.accepted

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.elmemex.R
import com.elmemex.common.view.profileimage.ProfileImageView
import unnamed.Consumer2
import unnamed.DrawableResources
import unnamed.FontStyles
import unnamed.ReferAcceptedUserViewModel
import unnamed.TextSize
import unnamed.ThemeColors
import unnamed.applyFont
import unnamed.lookup

/**
 * View class for showing basic info of an accepted refer user.
 */
class ReferAcceptedUserView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr), Consumer2<ReferAcceptedUserViewModel> {
    private lateinit var profileImageView: ProfileImageView
    private lateinit var pointsTextView: TextView
    private lateinit var nameTextView: TextView
    private lateinit var dateTextView: TextView

    /**
     * Only content is written here, so a row reused for another user just overwrites these four
     * values and keeps the styling from findViews.
     */
    override fun accept(viewModel: ReferAcceptedUserViewModel) {
        pointsTextView.text = viewModel.pointsText()
        nameTextView.text = viewModel.name()
        dateTextView.text = viewModel.date()
        profileImageView.accept(viewModel.imageSource())
    }

    private fun findViews() {
        profileImageView = findViewById(R.id.refer_accepted_user_imageview)

        pointsTextView = findViewById(R.id.refer_accepted_user_points_textview)
        pointsTextView.applyFont(FontStyles.boldStyle(TextSize.SP_15))
        pointsTextView.setTextColor(ThemeColors.contrastColor(ThemeColors.accentColor()))
        (DrawableResources.getDrawable(pointsTextView.resources, R.drawable.refer_accepted_user_point_bg, null) as GradientDrawable).let {
            it.setColor(ThemeColors.accentColor())
            pointsTextView.background = it
        }

        nameTextView = findViewById(R.id.refer_accepted_user_name_textview)
        nameTextView.applyFont(FontStyles.semiboldStyle(TextSize.SP_15))
        nameTextView.setTextColor(ThemeColors.primaryTextColor())

        dateTextView = findViewById(R.id.refer_accepted_user_date_textview)
        dateTextView.applyFont(FontStyles.regularStyle(TextSize.SP_13))
        dateTextView.setTextColor(ThemeColors.secondaryTextColor())
    }

    init {
        layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Passing this as the root attaches the layout's children directly to this view, so the
        // findViewById calls in findViews can resolve them; inflation must happen before
        // findViews.
        inflate(context, R.layout.refer_accepted_user_view, this)

        setBackgroundColor(ThemeColors.backgroundColor)

        // The single value returned by lookup(10) is used for all four sides.
        lookup(10).also {
            setPadding(it, it, it, it)
        }

        findViews()
    }
}
