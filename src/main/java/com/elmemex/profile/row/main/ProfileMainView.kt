/*
 * Shows a profile header card: it inflates its layout, then looks up and styles the background,
 * avatar, name, email and bio views, and fills them from a ConversationItem. bindViews must run
 * before bindViewable, because the lateinit view fields are assigned only there. The init block
 * runs it once, and onFinishInflate runs it again when the view comes from XML. The email text and
 * its lock icon share one visibility driven by isRead, while the bio's visibility is driven by
 * isArchived.
 */
package com.elmemex.profile.row.main

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.elmemex.R
import com.elmemex.common.view.profileimage.ProfileImageView
import unnamed.ConversationItem
import unnamed.FontStyles
import unnamed.IconDrawables
import unnamed.TextSize
import unnamed.ThemeColors
import unnamed.applyFont
import unnamed.tintDrawable

class ProfileMainView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    // region Views
    private lateinit var backgroundImageView: ImageView
    private lateinit var profileImageView: ProfileImageView
    private lateinit var nameTextView: TextView
    private lateinit var emailLockImageView: ImageView
    private lateinit var emailTextView: TextView
    private lateinit var bioTextView: TextView

    // endregion

    // region Constructor
    init {
        // Configure this view

        layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )

        // Inflate this view
        inflate(context, R.layout.profile_main_view, this)

        // bind views
        bindViews()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Reached only when the view is inflated from XML; it repeats the lookups and styling done
        // in init and reassigns the same lateinit fields.
        bindViews()
    }

    fun bindViews() {
        // Bind background ImageView
        findViewById<ImageView>(R.id.profile_main_background_imageview).apply {
            // The card colour is set as the view's background rather than as an image drawable.
            setBackgroundColor(ThemeColors.cardBackground)
            backgroundImageView = this
        }

        // Bind ProfileImageView
        profileImageView = findViewById(R.id.profile_main_imageview)

        // Bind name TextView
        findViewById<TextView>(R.id.profile_main_name_textview).apply {
            applyFont(FontStyles.semiboldStyle(TextSize.SP_21))
            setTextColor(ThemeColors.primaryText)
            nameTextView = this
        }

        // Bind email lock ImageView
        findViewById<ImageView>(R.id.profile_main_email_lock_imageview).apply {
            // The lock icon is tinted with the same secondary colour used for the email text
            // beside it.
            setImageDrawable(
                IconDrawables.getLockIcon().tintDrawable(ThemeColors.secondaryText)
            )
            emailLockImageView = this
        }

        // Bind email TextView
        findViewById<TextView>(R.id.profile_main_email_textview).apply {
            applyFont(FontStyles.regularStyle(TextSize.SP_15))
            setTextColor(ThemeColors.secondaryText)
            emailTextView = this
        }

        // Bind bio TextView
        findViewById<TextView>(R.id.profile_main_bio_textview).apply {
            applyFont(FontStyles.regularStyle(TextSize.SP_15))
            setTextColor(ThemeColors.primaryText)
            bioTextView = this
        }

    }

    // endregion

    // region Accept/Bind Functions
    fun bindViewable(viewable: ConversationItem) {
        // Apply the viewable

        // profile image
        profileImageView.accept(viewable.kind)

        nameTextView.text = viewable.name

        // A true flag gives VISIBLE and a false one gives GONE, so a hidden row takes no space and
        // the card shrinks instead of leaving a blank line.
        val emailVisibility = if (viewable.isRead) View.VISIBLE else View.GONE
        val bioVisibility = if (viewable.isArchived) View.VISIBLE else View.GONE

        emailTextView.visibility = emailVisibility
        // The icon copies the email's visibility, so it never appears beside a hidden address.
        emailLockImageView.visibility = emailVisibility
        // Text is set even while the view is hidden, so a later bind that shows it displays the
        // current subtitle.
        emailTextView.text = viewable.subtitle

        bioTextView.visibility = bioVisibility
        // The summary is assigned regardless of visibility, matching the email handling above.
        bioTextView.text = viewable.summary
    }

    // endregion

}
