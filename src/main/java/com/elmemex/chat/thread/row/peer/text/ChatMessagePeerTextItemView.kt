package com.elmemex.chat.thread.row.peer.text

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.elmemex.R
import com.elmemex.chat.reaction.received.ChatReceivedReactionView
import com.elmemex.common.view.profileimage.ProfileImageView
import unnamed.ChatMessageItemViewModel
import unnamed.ChatRowData
import unnamed.Consumer
import unnamed.FontStyles
import unnamed.TextSize
import unnamed.ThemeColors
import unnamed.applyFont
import unnamed.linkifyWithClickAndLongClick
import unnamed.lookup

/**
 * The view to show a text message from another user in the chat thread recycler view.
 *
 * @param context The Context the view is running in, through which it can access the current theme, resources, etc.
 * @param attrs The attributes of the XML tag that is inflating the view.
 * @param defStyleAttr An attribute in the current theme that contains a reference to a style resource that supplies default values for the view. Can be 0 to not look for defaults.
 */
class ChatMessagePeerTextItemView : ConstraintLayout, Consumer<ChatMessageItemViewModel> {
    // MARK: Types

    /**
     * Callbacks from the view.
     */
    interface Observer {
        fun onReactionSelected(reactionType: ChatRowData)
        fun onProfileClicked()
        fun onReactionToggled(reactionType: ChatRowData)
        fun onMessageLongPressed()
        fun onLinkClicked(url: String)
    }

    // MARK: Internals

    /**
     * Default constructor to initialize.
     */
    constructor(context: Context): this(context, null)

    /**
     * Secondary constructor.
     */
    constructor(context: Context, attrs: AttributeSet?): this(context, attrs, 0)

    /**
     * Primary constructor.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        // Full width, with height that grows with the message text and reactions.
        layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )
        setBackgroundColor(ThemeColors.background)
        // The layout is attached directly into this view, so the findViewById calls in bindViews()
        // search its children.
        inflate(context, R.layout.chat_message_peer_text_item_view, this)
        // Binds views when created in code. onFinishInflate() binds again for XML inflation, so
        // bindViews() must be safe to run twice. It only reassigns fields and replaces listeners.
        bindViews()
    }

    // MARK: ViewGroup Methods

    /**
     * Called after a view and its children have been inflated from XML.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        // For the XML path; see the note in the primary constructor.
        bindViews()
    }

    // MARK: Consumer Methods

    /**
     * Update the view with the provided data.
     */
    override fun accept(viewModel: ChatMessageItemViewModel) {
        // Every field is set on each bind, so nothing from a previously bound message survives in
        // a recycled view.
        profileImageView.accept(viewModel.authorProfileImage)
        nameTextView.text = viewModel.authorName
        dateTextView.text = viewModel.formattedMessageDate
        messageTextView.text = viewModel.displayMessage

        setGroupedMessages(viewModel.isGroupedWithPreviousMessage)

        // Linkify the message so links are clickable.
        messageTextView.linkifyWithClickAndLongClick(
            onClick = { url -> observer?.onLinkClicked(url) },
            onLongClick = EmptyUrlHandler
        )

        // Display any message reactions.
        receivedReactionView.visibility = if (viewModel.hasVisibleReactions()) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // Summaries are pushed even while hidden, so the reaction view never keeps data from a
        // recycled row.
        receivedReactionView.accept(viewModel.reactionSummaries())
    }

    // MARK: Private

    /**
     * Whether this message is grouped with a previous message.
     */
    private fun setGroupedMessages(grouped: Boolean) {
        // The 16 and 2 are passed through lookup() before use as padding.
        var paddingTop = 16

        // Both branches set both visibilities, because a recycled view may still hold the other
        // state.
        if (grouped) {
            // Hide the user profile image and name for grouped messages.
            profileImageView.visibility = View.INVISIBLE
            nameAndDateGroup.visibility = View.GONE
            paddingTop = 2 // Reduced top padding for grouped messages.
        } else {
            profileImageView.visibility = View.VISIBLE
            nameAndDateGroup.visibility = View.VISIBLE
        }

        // Start, end and bottom padding are reset to 0 on every bind. Only the top value varies.
        setPaddingRelative(0, paddingTop.lookup(), 0, 0)
    }

    // MARK: View Properties

    private lateinit var nameAndDateGroup: Group

    /**
     * Receives callbacks from the view.
     */
    var observer: Observer? = null
    private lateinit var profileImageView: ProfileImageView
    private lateinit var nameTextView: TextView
    private lateinit var dateTextView: TextView
    private lateinit var messageTextView: TextView
    private lateinit var receivedReactionView: ChatReceivedReactionView

    /**
     * Perform any needed view configuration and binds to the appropriate views.
     */
    private fun bindViews() {
        nameAndDateGroup = findViewById(R.id.chat_message_peer_text_item_top_content_container)

        profileImageView = findViewById(R.id.chat_message_peer_text_item_profile_imageview)
        profileImageView.setOnClickListener { observer?.onProfileClicked() }
        // Forwarded to this view's own long-click listener, so pressing the avatar reports
        // onMessageLongPressed. Returning true consumes the press.
        profileImageView.setOnLongClickListener {
            performLongClick()
            true
        }

        nameTextView = findViewById(R.id.chat_message_peer_text_item_name_textview)
        nameTextView.applyFont(FontStyles.semiboldStyle(TextSize.SP_15))
        nameTextView.setTextColor(ThemeColors.textPrimary())

        dateTextView = findViewById(R.id.chat_message_peer_text_item_date_textview)
        dateTextView.applyFont(FontStyles.regularStyle(TextSize.SP_11))
        dateTextView.setTextColor(ThemeColors.textSecondary())

        messageTextView = findViewById(R.id.chat_message_peer_text_item_message_textview)
        messageTextView.applyFont(FontStyles.regularStyle(TextSize.SP_15))
        messageTextView.setTextColor(ThemeColors.textPrimary())
        // Same forwarding as the avatar, so a long press on the text reaches the single root
        // handler.
        messageTextView.setOnLongClickListener {
            performLongClick()
            true
        }

        receivedReactionView = findViewById(R.id.chat_message_peer_text_item_received_reaction_view)
        receivedReactionView.setReactionAlignment(ChatReceivedReactionView.ReactionAlignment.START)
        // Long press maps to onReactionSelected and a tap maps to onReactionToggled. Both are
        // dropped when observer is null.
        receivedReactionView.setObserver(object : ChatReceivedReactionView.ReactionListener {
            override fun onReactionLongPress(reactionType: ChatRowData) {
                observer?.onReactionSelected(reactionType)
            }

            override fun onReactionClick(reactionType: ChatRowData) {
                observer?.onReactionToggled(reactionType)
            }
        })

        // The single place that raises onMessageLongPressed, for the row and for the forwarded
        // child presses.
        setOnLongClickListener {
            observer?.onMessageLongPressed()
            true
        }
    }

    // MARK: Private Classes

    /**
     * A URL handler that does nothing.
     */
    private object EmptyUrlHandler: (String) -> Unit {
        override fun invoke(url: String) {
            // Do nothing, this is a no-op handler.
        }
    }
}
