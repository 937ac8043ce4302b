package com.elmemex.chat.thread.row.currentuser.text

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
import unnamed.Consumer2
import unnamed.FontStyles
import unnamed.TextSize
import unnamed.ThemeColors
import unnamed.applyFont
import unnamed.linkifyWithClickAndLongClick
import unnamed.lookup

/**
 * View that represents a chat message text item that was authored by the current user.
 */
class ChatMessageCurrentUserTextItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), Consumer2<ChatMessageItemViewModel> {

    /**
     * The observer of this view's interaction events.
     */
    interface Observer {
        /**
         * Indicates this view's item received a long press.
         */
        fun onLongPress()

        /**
         * Indicates this view's item received a profile image click.
         *
         */
        fun onProfileClick()

        /**
         * Indicates this view's item text has a linked click.
         *
         * @param link The link clicked.
         */
        fun onLinkClick(link: String)

        /**
         * Indicates this view's item received reaction has been long pressed.
         *
         * @param reactionType The mapped model of the chosen reaction in the summary.
         */
        fun onReactionAdded(reactionType: ChatRowData)

        /**
         * Indicates this view's item received reaction has been clicked.
         *
         * @param reactionType The mapped model of the chosen reaction in the summary.
         */
        fun onReactionRemoved(reactionType: ChatRowData)
    }

    var observer: Observer? = null

    // Refs
    private lateinit var nameAndDateGroup: Group
    private lateinit var messageTextView: TextView
    private lateinit var nameTextView: TextView
    private lateinit var dateTextView: TextView
    private lateinit var profileImageView: ProfileImageView
    private lateinit var receivedReactionView: ChatReceivedReactionView

    /**
     * Views built in code get full width and wrapped height. The layout is inflated into this view
     * and the refs are bound right away, so accept can run with no XML inflate.
     */
    init {
        this.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        setBackgroundColor(ThemeColors.backgroundColor)

        inflate(context, R.layout.chat_message_current_user_text_item_view, this)
        bindViews()
    }

    /**
     * When this view is itself declared in XML, onFinishInflate runs after init and binds a second
     * time. bindViews only re-finds the same children and resets their listeners, so it must stay
     * safe to call twice.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        bindViews()
    }

    /**
     * Sets the grouped state of this view's messages.
     *
     * @param isGrouped Indicates if this set of views is grouped.
     */
    private fun setGroupedMessages(isGrouped: Boolean) {
        // A grouped message hides the avatar with INVISIBLE, which keeps its space so the text
        // stays aligned with the message above. The name and date row is GONE and takes no space.
        // Grouped rows pass 2 to lookup for the top padding; ungrouped rows pass 16.
        val paddingSize = if (isGrouped) {
            profileImageView.visibility = View.INVISIBLE
            nameAndDateGroup.visibility = View.GONE
            2
        } else {
            profileImageView.visibility = View.VISIBLE
            nameAndDateGroup.visibility = View.VISIBLE
            16
        }
        setPaddingRelative(0, lookup(paddingSize), 0, 0)
    }

    /**
     * Binds refs to views.
     */
    fun bindViews() {
        nameAndDateGroup = findViewById(
                R.id.chat_message_current_user_text_item_top_content_container
        )

        profileImageView = findViewById<ProfileImageView>(
                R.id.chat_message_current_user_text_item_profile_imageview
        ).apply {
            setOnClickListener {
                this@ChatMessageCurrentUserTextItemView.observer?.onProfileClick()
            }
            // Long presses on the avatar go to this view's own long-click listener, so every long
            // press ends in a single onLongPress. Returning true consumes the press so no click
            // follows it.
            setOnLongClickListener {
                this@ChatMessageCurrentUserTextItemView.performLongClick()
                true
            }
        }

        nameTextView = findViewById<TextView>(
                R.id.chat_message_current_user_text_item_name_textview
        ).apply {
            applyFont(this, FontStyles.semiboldStyle(TextSize.SP_15))
            setTextColor(ThemeColors.primaryTextColor())
        }

        dateTextView = findViewById<TextView>(
                R.id.chat_message_current_user_text_item_date_textview
        ).apply {
            applyFont(this, FontStyles.regularStyle(TextSize.SP_11))
            setTextColor(ThemeColors.secondaryTextColor())
        }

        messageTextView = findViewById<TextView>(
                R.id.chat_message_current_user_text_item_message_textview
        ).apply {
            applyFont(this, FontStyles.regularStyle(TextSize.SP_15))
            setTextColor(ThemeColors.primaryTextColor())
            // The same forwarding as the avatar, so a long press on the message text reports
            // onLongPress instead of stopping at the text view.
            setOnLongClickListener {
                this@ChatMessageCurrentUserTextItemView.performLongClick()
                true
            }
        }

        receivedReactionView = findViewById<ChatReceivedReactionView>(
                R.id.chat_message_current_user_text_item_received_reaction_view
        ).apply {
            // Reactions on the current user's messages line up at the end edge; peer rows use
            // START.
            reactionAlignment = ChatReceivedReactionView.ReactionAlignment.END
            // A long press on a reaction reports onReactionAdded, and a click reports
            // onReactionRemoved.
            observer = object : ChatReceivedReactionView.ReactionListener {
                override fun onReactionLongPress(reactionType: ChatRowData) {
                    this@ChatMessageCurrentUserTextItemView.observer
                            ?.onReactionAdded(reactionType)
                }

                override fun onReactionClick(reactionType: ChatRowData) {
                    this@ChatMessageCurrentUserTextItemView.observer
                            ?.onReactionRemoved(reactionType)
                }
            }
        }

        // The press is consumed even when no observer is attached.
        setOnLongClickListener {
            observer?.onLongPress()
            true
        }
    }

    // region Consumer2<ChatMessageItemViewModel>
    override fun accept(viewModel: ChatMessageItemViewModel) {
        // Every field is reset on each call, since a recycled row still holds the previous
        // message's values.
        profileImageView.accept(viewModel.authorProfileImage)
        nameTextView.text = viewModel.authorName
        dateTextView.text = viewModel.formattedMessageDate
        messageTextView.text = viewModel.displayMessage
        setGroupedMessages(viewModel.isGroupedWithPreviousMessage)

        // Runs after displayMessage is assigned, so the links are taken from this bind's text.
        messageTextView.linkifyWithClickAndLongClick(
                onClick = { url -> observer?.onLinkClick(url) },
                onLongClick = {}
        )

        /**
         * Received reactions
         */
        receivedReactionView.visibility = if (viewModel.hasVisibleReactions) {
            View.VISIBLE
        } else {
            View.GONE
        }

        // Summaries are passed even when the view is GONE, so a recycled row never keeps the
        // previous message's reactions.
        receivedReactionView.accept(viewModel.reactionSummaries)
    }
    // endregion
}
