/*
 * Renders one chat row for an image message sent by the current user, and passes touches on to an
 * external observer. bindViews looks up the child views once and attaches every listener. accept
 * then fills the views from a view model: it hides the header for grouped messages, loads the
 * thumbnail while a progress bar shows, and displays reactions. Long presses on the profile
 * picture and the image are sent through performLongClick, so they arrive at the row's own
 * listener and surface as onItemLongClicked. While observer is null, taps and long presses are
 * silently dropped.
 */
package com.elmemex.chat.thread.row.currentuser.image

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.view.isVisible

import com.elmemex.R
import com.elmemex.chat.reaction.received.ChatReceivedReactionView
import com.elmemex.common.view.profileimage.ProfileImageView

import unnamed.ChatMessageItemViewModel
import unnamed.ChatRowData
import unnamed.Consumer2
import unnamed.FontStyles
import unnamed.IconDrawables
import unnamed.TextSize
import unnamed.ThemeColors
import unnamed.applyFont
import unnamed.defaultImageOptions
import unnamed.loadImage
import unnamed.lookup
import unnamed.setRoundedBackground
import unnamed.tintDrawableWithDefaultMode

/**
 * View for an item in the chat thread, displaying the currently logged in user's image message item.
 */
class ChatMessageCurrentUserImageItemView :
    ConstraintLayout, Consumer2<ChatMessageItemViewModel> {

    // Observer interface to relay data to the container/holder
    interface Observer {
        /**
         * Fired by a tap on the profile picture.
         */
        fun onProfileClicked()
        /**
         * Fired by a tap on the message image.
         */
        fun onMessageImageClicked()
        /**
         * Reached from a long press on the row itself, the profile picture or the message image.
         */
        fun onItemLongClicked()
        /**
         * Comes from a long press on a reaction inside the reaction view.
         */
        fun onReactionSelected(reactionType: ChatRowData)
        /**
         * Comes from a plain tap on a reaction, not a long press.
         */
        fun onReactionDeselected(reactionType: ChatRowData)
    }

    // region Variables
    private lateinit var nameAndDateGroup: Group
    /**
     * These lateinit views are assigned in bindViews, which the constructor calls right after
     * inflating, so they are set before accept can run.
     */
    private lateinit var profileImageView: ProfileImageView
    private lateinit var nameTextView: TextView
    private lateinit var dateTextView: TextView
    private lateinit var messageImageView: ImageView
    private lateinit var receivedReactionView: ChatReceivedReactionView
    private lateinit var loadingProgressBar: ProgressBar

    /**
     * Assigned by the view holder; every listener reaches it through a safe call, so events are
     * ignored while it is null.
     */
    var observer: Observer? = null
    // endregion

    // region Constructors
    constructor(context: Context) : this(context, null)
    /**
     * Both shorter constructors delegate to the three-argument one, so layout params, background,
     * inflation and binding run on every path.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        // Fills the list width and lets the height follow the image and header.
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        setBackgroundColor(ThemeColors.colorSystemBackgroundPrimary)

        // Inflates with this view as the parent, so the findViewById calls in bindViews find the
        // children directly.
        View.inflate(context, R.layout.chat_message_current_user_image_item_view, this)
        bindViews()
    }
    // endregion

    // region ConstraintLayout
    override fun onFinishInflate() {
        super.onFinishInflate()
        // Runs when this class is itself inflated from XML; binding again reassigns the same
        // fields and listeners, so the second call only overwrites them.
        bindViews()
    }
    // endregion

    // region Setup
    fun bindViews() {
        // A Group, so the name and date views are shown or removed together by setGroupedMessages.
        nameAndDateGroup = findViewById(R.id.chat_message_current_user_image_item_top_content_container)

        profileImageView = findViewById(R.id.chat_message_current_user_image_item_profile_imageview)
        profileImageView.setOnClickListener {
            observer?.onProfileClicked()
        }
        profileImageView.setOnLongClickListener {
            // performLongClick invokes the row's own long-click listener, set at the end of this
            // method, so a long press on the picture is reported as onItemLongClicked; returning
            // true marks it handled.
            performLongClick()
            true
        }

        nameTextView = findViewById(R.id.chat_message_current_user_image_item_name_textview)
        nameTextView.applyFont(FontStyles.semiboldStyle(TextSize.SP_15))
        nameTextView.setTextColor(ThemeColors.colorNeutral100())

        dateTextView = findViewById(R.id.chat_message_current_user_image_item_date_textview)
        dateTextView.applyFont(FontStyles.regularStyle(TextSize.SP_11))
        dateTextView.setTextColor(ThemeColors.colorNeutral60())

        messageImageView = findViewById(R.id.chat_message_current_user_image_item_image_message_imageview)
        messageImageView.setRoundedBackground(20, ThemeColors.colorActionSuccess)
        messageImageView.setOnClickListener {
            observer?.onMessageImageClicked()
        }
        messageImageView.setOnLongClickListener {
            performLongClick()
            true
        }

        receivedReactionView = findViewById(R.id.chat_message_current_user_image_item_received_reaction_view)
        // Aligns the reaction chips to the end edge of the row.
        receivedReactionView.setReactionAlignment(ChatReceivedReactionView.ReactionAlignment.END)
        receivedReactionView.setObserver(object : ChatReceivedReactionView.ReactionListener {
            // Long press maps to selected, while a plain tap below maps to deselected.
            override fun onReactionLongPress(reactionType: ChatRowData) {
                observer?.onReactionSelected(reactionType)
            }

            override fun onReactionClick(reactionType: ChatRowData) {
                observer?.onReactionDeselected(reactionType)
            }
        })

        loadingProgressBar = findViewById(R.id.chat_message_current_user_image_item_image_message_progressbar)

        // Final landing point for the performLongClick calls made by the profile and image
        // listeners.
        setOnLongClickListener {
            observer?.onItemLongClicked()
            true
        }
    }

    /**
     * Used as the loadImage error callback; replaces the image content with a tinted failure icon.
     */
    fun showImageLoadFailed() {
        // Image failed to load
        val loadFailedDrawable = IconDrawables.getImageLoadFailed()
        val tintedDrawable = loadFailedDrawable.tintDrawableWithDefaultMode(ThemeColors.img_icon_load_failed_color)

        messageImageView.setImageDrawable(tintedDrawable)
    }
    // endregion

    // region Consumer2
    override fun accept(viewModel: ChatMessageItemViewModel) {
        // Overall layout
        profileImageView.accept(viewModel.authorProfileImage)
        // Header, grouping, image and reactions are all refreshed on each call, so a recycled row
        // keeps no leftover state from its previous item.
        nameTextView.text = viewModel.authorName

        // Date
        dateTextView.text = viewModel.formattedMessageDate

        // Grouped messages
        setGroupedMessages(viewModel.isGroupedWithPreviousMessage)

        // Set image
        messageImageView.loadImage(
            imageUrl = viewModel.thumbnailImage,
            requestSize = defaultImageOptions(),
            modifiers = defaultImageOptions(),
            onStart = { loadingProgressBar.isVisible = true },
            onError = {
                loadingProgressBar.isVisible = false
                showImageLoadFailed()
            },
            onSuccess = {
                loadingProgressBar.isVisible = false
                messageImageView.setImageDrawable(it)
            },
            onEnd = {
                loadingProgressBar.isVisible = false
                messageImageView.setImageDrawable(null)
            },
        )

        // Set reaction view
        receivedReactionView.isVisible = viewModel.hasVisibleReactions()
        // Summaries are passed even when the view is hidden, so it already holds current data if
        // it becomes visible.
        receivedReactionView.accept(viewModel.reactionSummaries)
    }
    // endregion

    // region Private
    private fun setGroupedMessages(isGroupedWithPreviousMessage: Boolean) {
        // Grouped: the profile picture turns INVISIBLE, keeping its space so the image stays in
        // the same column, the name and date are removed, and the top padding is 2. Not grouped:
        // both are visible and the padding is 16.
        val topPaddingDp = if (isGroupedWithPreviousMessage) {
            profileImageView.visibility = View.INVISIBLE
            nameAndDateGroup.visibility = View.GONE
            2
        } else {
            profileImageView.visibility = View.VISIBLE
            nameAndDateGroup.visibility = View.VISIBLE
            16
        }

        // Only the top padding is set; start, end and bottom are forced to zero, which overwrites
        // any padding from the layout.
        setPaddingRelative(0, lookup(topPaddingDp), 0, 0)
    }
    // endregion
}
