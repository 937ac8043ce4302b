/*
 * Shows one user row in the cheers insight screens: a profile image, a one-line title, a subtitle
 * of up to three lines and a tinted right arrow. The constructor inflates the row's layout and
 * bindViews looks up and styles each child view. After that, accept copies a view model's title,
 * subtitle and image into those views.
 */
package com.elmemex.insight.cheers.listrow.user

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.elmemex.R
import com.elmemex.common.view.profileimage.ProfileImageView
import unnamed.Consumer2
import unnamed.FontStyles
import unnamed.IconDrawables
import unnamed.ImageSource2
import unnamed.InsightCheersUserViewModel
import unnamed.TextSize
import unnamed.ThemeColors
import unnamed.applyFont
import unnamed.tintDrawable

/**
 * The four lateinit views are assigned in bindViews, so accept must not run before the constructor
 * or onFinishInflate has bound them.
 */
class InsightCheersUserView : ConstraintLayout, Consumer2<InsightCheersUserViewModel> {

    // MARK: - View Members

    internal lateinit var profileImageView: ProfileImageView
    internal lateinit var titleTextView: TextView
    internal lateinit var subtitleTextView: TextView
    internal lateinit var arrowImageView: ImageView

    // MARK: - Initialization

    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null
        ) : super(context, attrs) {
        // The row fills its parent's width and takes only the height its content needs.
        layoutParams =
            ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)

        // View inflation
        View.inflate(context, R.layout.insight_cheers_user_view, this)
        // Binding runs right after inflation so the views exist as soon as the constructor
        // returns.
        bindViews()
    }

    // MARK: - View Lifecycle

    override fun onFinishInflate() {
        super.onFinishInflate()
        // When this view is itself inflated from XML, binding runs a second time here and looks up
        // and restyles the same children again.
        bindViews()
    }

    override fun accept(viewModel: InsightCheersUserViewModel) {
        titleTextView.text = viewModel.title
        subtitleTextView.text = viewModel.subtitle

        // With no image source in the view model, the default image is shown again, so a reused
        // row never keeps an earlier user's picture.
        val imageSource = viewModel.imageSource ?: ImageSource2.defaultImage()
        profileImageView.accept(imageSource)
    }

    // MARK: - Helpers

    private fun bindViews() {
        // View style
        setBackgroundColor(ThemeColors.backgroundColor)

        profileImageView = findViewById(R.id.insight_cheers_user_profile_image_view)
        // A placeholder image shows until accept supplies the real one.
        profileImageView.accept(ImageSource2.defaultImage())


        titleTextView = findViewById(R.id.insight_cheers_user_title_text_view)
        titleTextView.applyFont(FontStyles.semiboldStyle(TextSize.SP_13))
        titleTextView.setTextColor(ThemeColors.primaryTextColor())
        // The title keeps to one line and ends in an ellipsis when it is too long.
        titleTextView.maxLines = 1
        titleTextView.ellipsize = TextUtils.TruncateAt.END

        subtitleTextView = findViewById(R.id.insight_cheers_user_subtitle_text_view)
        subtitleTextView.applyFont(FontStyles.regularStyle(TextSize.SP_13))
        subtitleTextView.setTextColor(ThemeColors.primaryTextColor())
        // The subtitle may wrap to three lines before it is cut with an ellipsis.
        subtitleTextView.maxLines = 3
        subtitleTextView.ellipsize = TextUtils.TruncateAt.END

        arrowImageView = findViewById(R.id.insight_cheers_user_arrow_imageview)
        val arrowDrawable = IconDrawables.getRightArrowIcon()
        arrowImageView.setImageDrawable(arrowDrawable.tintDrawable(ThemeColors.iconTintColor))
    }
}
