/*
 * Shows one public cheers row with the sender's avatar, name, date and message, an options button,
 * and the cheered pin's icon and name. init inflates the layout, applies padding and background,
 * and calls initViews, which finds and styles each child and wires avatar and options clicks to
 * the optional observer. bindViewable then fills the row from a CheersListItem. There
 * isSenderBlocked decides the name, message and avatar, and showsOptions decides whether the
 * options button appears.
 */
package com.elmemex.pin.history.row

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.elmemex.R
import com.elmemex.common.view.SelectableTextView
import com.elmemex.common.view.profileimage.ProfileImageView
import unnamed.CheersListItem
import unnamed.FontStyles
import unnamed.IconDrawables
import unnamed.ImageSource2
import unnamed.LocalizedStrings
import unnamed.PublicCheersListItemObserver
import unnamed.TextSize
import unnamed.ThemeColors
import unnamed.applyFont
import unnamed.increaseHitArea
import unnamed.loadImage
import unnamed.lookup
import unnamed.tintDrawableWithDefaultMode

class PublicCheersListItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    private lateinit var profileImageView: ProfileImageView
    private lateinit var nameTextView: SelectableTextView
    private lateinit var dateTextView: SelectableTextView
    private lateinit var messageTextView: SelectableTextView
    private lateinit var optionsImageView: ImageView
    private lateinit var pinIconImageView: ImageView
    private lateinit var pinNameTextView: SelectableTextView

    /**
     * Receives avatar and options clicks; while it is null, taps do nothing because the listeners
     * call it through a safe call.
     */
    var observer: PublicCheersListItemObserver? = null

    init {
        layoutParams = LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )
        inflate(context, R.layout.public_cheers_list_item_view, this)
        val padding = lookup(20)
        setPadding(padding, padding, padding, padding)
        setBackgroundColor(ThemeColors.itemBackground)
        initViews()
    }

    /**
     * For views built from XML, initViews runs again here; setOnClickListener replaces the earlier
     * listener, so each child keeps a single handler.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        initViews()
    }

    /**
     * Inits views
     */
    private fun initViews() {
        profileImageView =
            findViewById(R.id.public_cheers_list_item_profile_imageview)
        profileImageView.setOnClickListener { observer?.onProfileClicked() }

        nameTextView = findViewById(R.id.public_cheers_list_item_name_textview)
        nameTextView.setTextColor(ThemeColors.primaryText())
        nameTextView.applyFont(FontStyles.semiboldStyle(TextSize.SP_15))
        nameTextView.setTextIsSelectable(true)

        dateTextView = findViewById(R.id.public_cheers_list_item_date_textview)
        dateTextView.setTextColor(ThemeColors.secondaryText())
        dateTextView.applyFont(FontStyles.regularStyle(TextSize.SP_11))
        dateTextView.setTextIsSelectable(true)

        messageTextView =
            findViewById(R.id.public_cheers_list_item_message_textview)
        messageTextView.applyFont(FontStyles.regularStyle(TextSize.SP_15))
        messageTextView.setTextIsSelectable(true)

        optionsImageView =
            findViewById(R.id.public_cheers_list_item_options_imageview)
        optionsImageView.setImageDrawable(
            IconDrawables.getChatEllipsisIcon().tintDrawableWithDefaultMode(ThemeColors.iconTint)
        )
        optionsImageView.increaseHitArea(5, 5, 5, 5)
        optionsImageView.setOnClickListener { observer?.onOptionsClicked() }
        // Options start hidden, and only bindViewable shows them, when showsOptions is true.
        optionsImageView.visibility = GONE

        pinIconImageView = findViewById(R.id.public_cheers_list_item_pin_imageview)

        pinNameTextView =
            findViewById(R.id.public_cheers_list_item_pin_name_textview)
        pinNameTextView.setTextColor(ThemeColors.primaryText())
        pinNameTextView.applyFont(FontStyles.semiboldStyle(TextSize.SP_15))
        pinNameTextView.setTextIsSelectable(true)
    }

    /**
     * Binds the data to view.
     */
    fun bindViewable(viewable: CheersListItem) {
        // A blocked sender's name is replaced with the localized placeholder name.
        nameTextView.text = when (viewable.isSenderBlocked) {
            true -> LocalizedStrings.getBlockedUserPlaceholderName()
            else -> viewable.senderName()
        }

        dateTextView.text = viewable.formattedDate()

        val message = viewable.message()
        // There are three outcomes. When the sender is not blocked and the message is null or
        // blank, the item's placeholder shows in secondary color. When the sender is not blocked
        // and there is text, the message shows in primary color. When the sender is blocked, the
        // text is cleared. Color is set in both visible cases so a rebind does not keep the
        // previous item's color. Example: a blocked sender with message "hi" takes the false
        // branch, then the inner true branch, giving null text.
        when (message.isNullOrBlank() && viewable.isSenderBlocked.not()) {
            true -> {
                messageTextView.text = viewable.emptyMessagePlaceholder()
                messageTextView.setTextColor(ThemeColors.secondaryText())
            }
            false -> when (viewable.isSenderBlocked) {
                false -> {
                    messageTextView.text = viewable.message()
                    messageTextView.setTextColor(ThemeColors.primaryText())
                }
                true -> messageTextView.text = null
            }
        }
        // Blocked rows hide the message entirely, so the cleared text above is never seen.
        messageTextView.visibility = if (viewable.isSenderBlocked) GONE else VISIBLE

        optionsImageView.visibility = if (viewable.showsOptions()) VISIBLE else GONE

        pinNameTextView.text = viewable.pinName()

        // Blocked senders get the default image instead of their own, and the chosen source is
        // passed to the avatar view's accept.
        when (viewable.isSenderBlocked) {
            true -> ImageSource2.defaultImage()
            else -> viewable.senderProfileImage()
        }.also(profileImageView::accept)

        pinIconImageView.loadImage(viewable.pinImage(), null, null)
    }
}
