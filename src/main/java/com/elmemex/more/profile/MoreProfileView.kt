/*
 * Builds a profile header: the view inflates its own layout, styles each child with theme colors
 * and fonts, and then fills it from a ProfileViewable. bindViews runs in init right after
 * inflation, and again in onFinishInflate when the view is declared in XML, so the lateinit fields
 * are set before bind is called. bind fills the name and email, shows or hides the unread row, and
 * hands the photo URL to the image view.
 */
package com.elmemex.more.profile

import android.content.Context
import android.text.Spannable
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.elmemex.R
import com.elmemex.common.view.profileimage.ProfileImageView
import unnamed.FontStyles
import unnamed.IconDrawables
import unnamed.LocalizedStrings
import unnamed.ProfileViewable
import unnamed.StyledText
import unnamed.TextSize
import unnamed.ThemeColors
import unnamed.applyFont

class MoreProfileView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attributeSet, defStyleAttr) {
    lateinit var topBackgroundView: View
    lateinit var profileImageView: ProfileImageView
    lateinit var nameTextView: TextView
    lateinit var emailTextView: TextView
    lateinit var unreadTextView: TextView

    init {
        // These params assume a LinearLayout parent: the header fills the width and its height
        // wraps its content.
        layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        inflate(context, R.layout.more_profile_view, this)
        setBackgroundColor(ThemeColors.backgroundColor)

        // Without this call, a view built in code would leave the lateinit fields unset, and bind
        // would throw on first access.
        bindViews()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        // When the view comes from XML, onFinishInflate runs after init, so bindViews runs a
        // second time and reassigns the same fields and styles.
        bindViews()
    }

    /**
     * Takes the localized unread sentence and colors only the first match of the count's digits
     * with the accent color. For example, a count of 12 colors the first "12" found in that
     * sentence.
     */
    fun createUnreadSpan(unreadCount: Int): Spannable {
        val boldSpanWrapper = ForegroundColorSpan(ThemeColors.accentColor)
        return StyledText(
            LocalizedStrings.getCheersSummaryUnreadV2(unreadCount)).findAndSpanFirst(unreadCount.toString(),
            boldSpanWrapper
        )
    }

    fun bindViews() {
        // Top background view.
        topBackgroundView = findViewById<View>(R.id.more_profile_top_background_view).apply {
            setBackgroundColor(ThemeColors.headerBackgroundColor())
        }

        // Profile ImageView.
        profileImageView = findViewById<ProfileImageView>(R.id.more_profile_imageview).apply {
            // The default icon shows until bind passes a photo URL to the image view.
            setImageDrawable(IconDrawables.getDefaultProfileIcon())
        }

        // Name TextView.
        nameTextView = findViewById<TextView>(R.id.more_profile_name_textview).apply {
            applyFont(FontStyles.semiboldStyle(TextSize.SP_21))
            setTextColor(ThemeColors.primaryTextColor())
        }

        // Email TextView.
        emailTextView = findViewById<TextView>(R.id.more_profile_email_textview).apply {
            applyFont(FontStyles.regularStyle(TextSize.SP_13))
            setTextColor(ThemeColors.secondaryTextColor())
        }

        // Unread TextView.
        unreadTextView = findViewById<TextView>(R.id.more_profile_unread_cheers_textview).apply {
            setTextColor(ThemeColors.primaryTextColor())
            applyFont(FontStyles.semiboldStyle(TextSize.SP_13))
        }
    }

    fun bind(viewable: ProfileViewable) {
        // Name TextView.
        nameTextView.text = viewable.name

        // Email TextView.
        emailTextView.text = viewable.email

        // A null count is treated as zero.
        val unreadCount = viewable.unreadCount ?: 0

        // Unread TextView.
        unreadTextView.apply {
            // A count of zero or less hides the row, but the span below is still built and set as
            // the text.
            visibility = if (unreadCount <= 0)
                View.GONE
            else
                View.VISIBLE

            text = createUnreadSpan(unreadCount)
        }

        // Profile ImageView.
        profileImageView.accept(viewable.photoUrl)
    }
}
