/*
 * Builds a fixed-layout row from an inflated XML layout, styles its texts once at construction,
 * and fills them per cheer through bind, which a list can call again for each reused row. Clicks
 * on the profile photo and on the options icon go to the observer, which the owner sets; until it
 * does, those clicks do nothing. The view keeps no data of its own between binds, so every shown
 * field is set on each call.
 */
package com.elmemex.pin.lifetimepoints.history.row.cheers

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.elmemex.R
import com.elmemex.common.view.profileimage.ProfileImageView
import unnamed.FontStyles
import unnamed.IconDrawables
import unnamed.ImageSource2
import unnamed.Item
import unnamed.LocalizedStrings
import unnamed.PublicCheersListItemObserver
import unnamed.TextSize
import unnamed.ThemeColors
import unnamed.applyFont
import unnamed.loadImage
import unnamed.lookup
import unnamed.tintDrawableWithDefaultMode

/**
 * Row of a cheer in the user's own pin history: the sender (whose photo opens their profile), the
 * message, the pin, whether the cheer is private, a dot while it is new, and the options button
 * (privacy, report).
 */
class MyCheersListItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    /**
     * Set after construction and read at click time, so replacing it redirects later clicks and
     * null drops them.
     */
    var observer: PublicCheersListItemObserver? = null

    private val profileImageView: ProfileImageView
    private val nameTextView: TextView
    private val dateTextView: TextView
    private val messageTextView: TextView
    private val pinIconImageView: ImageView
    private val pinNameTextView: TextView
    private val privacyTextView: TextView
    private val unreadIndicator: View

    init {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        // The layout is inflated into this view itself, so the findViewById calls below find its
        // children.
        inflate(context, R.layout.my_cheers_list_item_view, this)
        lookup(total = 20).let { setPadding(it, it, it, it) }

        profileImageView = findViewById(R.id.my_cheers_list_item_profile_imageview)
        profileImageView.setOnClickListener { observer?.onProfileClicked() }
        nameTextView = findViewById<TextView>(R.id.my_cheers_list_item_name_textview).apply {
            setTextColor(ThemeColors.primaryText())
            applyFont(FontStyles.semiboldStyle(TextSize.SP_15))
        }
        dateTextView = findViewById<TextView>(R.id.my_cheers_list_item_date_textview).apply {
            setTextColor(ThemeColors.secondaryText())
            applyFont(FontStyles.regularStyle(TextSize.SP_11))
        }
        messageTextView = findViewById<TextView>(R.id.my_cheers_list_item_message_textview).apply {
            applyFont(FontStyles.regularStyle(TextSize.SP_15))
        }
        pinIconImageView = findViewById(R.id.my_cheers_list_item_pin_imageview)
        pinNameTextView = findViewById<TextView>(R.id.my_cheers_list_item_pin_name_textview).apply {
            setTextColor(ThemeColors.primaryText())
            applyFont(FontStyles.semiboldStyle(TextSize.SP_15))
        }
        privacyTextView = findViewById<TextView>(R.id.my_cheers_list_item_privacy_textview).apply {
            setTextColor(ThemeColors.secondaryText())
            applyFont(FontStyles.regularStyle(TextSize.SP_11))
        }
        // The options icon is not kept as a field: only its click handler needs it, and it is
        // tinted once here.
        findViewById<ImageView>(R.id.my_cheers_list_item_options_imageview).apply {
            setImageDrawable(IconDrawables.getChatEllipsisIcon().tintDrawableWithDefaultMode(ThemeColors.iconTint))
            setOnClickListener { observer?.onOptionsClicked() }
        }
        unreadIndicator = findViewById(R.id.my_cheers_list_item_unread_indicator)
    }

    /** A blocked sender's name, photo and message are not shown. */
    fun bind(viewable: Item) {
        // Each field is assigned in every branch, so a reused row never keeps a value from the
        // cheer it showed before.
        nameTextView.text = if (viewable.isSenderBlocked) LocalizedStrings.getBlockedUserPlaceholderName() else viewable.senderName
        profileImageView.accept(if (viewable.isSenderBlocked) ImageSource2.defaultImage() else viewable.senderProfileImage)
        dateTextView.text = viewable.createdDate
        messageTextView.visibility = if (viewable.isSenderBlocked) GONE else VISIBLE
        // A null or blank message falls back to defaultMessage; for example, a message of three
        // spaces shows defaultMessage, and the next line then picks the secondary colour.
        messageTextView.text = viewable.message?.takeIf { it.isNotBlank() } ?: viewable.defaultMessage
        // Uses the same blank test as the line above, so the fallback text is in the secondary
        // colour and a real message is in the primary colour.
        messageTextView.setTextColor(if (viewable.message.isNullOrBlank()) ThemeColors.secondaryText() else ThemeColors.primaryText())
        pinNameTextView.text = viewable.pinName
        pinIconImageView.loadImage(viewable.pinIcon, null, null)
        privacyTextView.text = if (viewable.isPrivate) LocalizedStrings.getMyCheersPrivate() else LocalizedStrings.getMyCheersPublic()
        // INVISIBLE rather than GONE, so the dot keeps its space and the row's layout does not
        // shift when a cheer stops being new.
        unreadIndicator.visibility = if (viewable.showUnreadIndicator) VISIBLE else INVISIBLE
    }
}
