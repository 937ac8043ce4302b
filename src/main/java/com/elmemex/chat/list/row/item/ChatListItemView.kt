/*
 * Draws one chat row, with profile image, unread dot, thread title, last-message date and text,
 * and turns taps into two observer events. Construction inflates the layout, sets padding and
 * binds the children, after which accept fills them from a ChatListItemViewModel. Taps on the
 * title, date or message are routed through performClick to the row's own click listener, so they
 * end up as onRootClicked; a tap handled by the profile image's listener reports onImageClicked.
 * The observer is read at click time, so it can be set or replaced after construction, and with no
 * observer set clicks are ignored.
 */
package com.elmemex.chat.list.row.item

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.elmemex.R
import com.elmemex.common.view.SelectableTextView
import com.elmemex.common.view.profileimage.ProfileImageView
import unnamed.ChatListItemViewModel
import unnamed.Consumer2
import unnamed.DrawableResources
import unnamed.FontStyles
import unnamed.TextSize
import unnamed.ThemeColors
import unnamed.applyFont
import unnamed.lookup

/**
 * A view that presents a representation of a chat item in a list.
 */
class ChatListItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) :
    ConstraintLayout(context, attrs, defStyleAttr),
    Consumer2<ChatListItemViewModel> {

    // Properties: Subviews
    private lateinit var profileImageView: ProfileImageView
    private lateinit var unreadIndicatorView: View
    private lateinit var titleTextView: SelectableTextView
    private lateinit var dateTextView: SelectableTextView
    private lateinit var messageTextView: SelectableTextView

    // Properties: Observer
    var observer: Observer? = null

    interface Observer {
        fun onImageClicked()
        fun onRootClicked()
    }

    // Consumer

    override fun accept(viewModel: ChatListItemViewModel) {
        profileImageView.accept(viewModel.profileImage)
        // The image only accepts taps when the view model reports an author nudge user id; without
        // one, taps on it do not trigger its click listener.
        profileImageView.isClickable = viewModel.hasAuthorNudgeUserId()
        titleTextView.text = viewModel.threadTitle
        dateTextView.text = viewModel.lastMessageDateText
        messageTextView.text = viewModel.lastMessage
        // GONE rather than INVISIBLE, so a read row frees the indicator's space in the constraint
        // layout.
        unreadIndicatorView.visibility = if (viewModel.isUnread()) View.VISIBLE else View.GONE
    }

    init {
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        setBackgroundColor(ThemeColors.listRowBackgroundColor)

        // View
        View.inflate(context, R.layout.chat_list_item_view, this)
        setPaddingRelative(0, lookup(5), 0, lookup(10))
        bindViews()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        bindViews()
    }

    private fun bindViews() {
        profileImageView = findViewById(R.id.chat_list_item_image_view)
        profileImageView.setOnClickListener { onImageClicked() }

        unreadIndicatorView = findViewById(R.id.chat_list_item_unread_indicator_view)
        // The cast expects the drawable resource to be a GradientDrawable and throws otherwise;
        // its fill colour is then replaced with the theme's unread colour before it becomes the
        // indicator background.
        val unreadIndicatorDrawable = DrawableResources.getDrawable(
            unreadIndicatorView.resources,
            R.drawable.nudge_count_circle_with_border,
            null
        ) as GradientDrawable
        unreadIndicatorDrawable.setColor(ThemeColors.unreadIndicatorColor)
        unreadIndicatorView.background = unreadIndicatorDrawable

        titleTextView = findViewById(R.id.chat_list_item_title_textview)
        titleTextView.applyFont(FontStyles.semiboldStyle(TextSize.SP_15))
        titleTextView.setTextColor(ThemeColors.primaryTextColor())
        // Clicks on selectable text are passed to performClick, so the row listener set below
        // handles them like a tap anywhere else on the row.
        titleTextView.setTextIsSelectableWithClick { onTitleClicked() }

        dateTextView = findViewById(R.id.chat_list_item_date_textview)
        dateTextView.applyFont(FontStyles.regularStyle(TextSize.SP_11))
        dateTextView.setTextColor(ThemeColors.secondaryTextColor())
        dateTextView.setTextIsSelectableWithClick { onDateClicked() }

        messageTextView = findViewById(R.id.chat_list_item_message_textview)
        messageTextView.applyFont(FontStyles.regularStyle(TextSize.SP_13))
        messageTextView.setTextColor(ThemeColors.secondaryTextColor())
        messageTextView.setTextIsSelectableWithClick { onMessageClicked() }

        setOnClickListener { onRootClicked() }
    }

    // On Click

    private fun onTitleClicked() {
        performClick()
    }

    private fun onDateClicked() {
        performClick()
    }

    private fun onMessageClicked() {
        performClick()
    }

    private fun onRootClicked() {
        observer?.onRootClicked()
    }

    private fun onImageClicked() {
        observer?.onImageClicked()
    }
}
