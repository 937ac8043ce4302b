/*
 * Draws one chat row for an image message sent by a peer. bindViews finds the child views and
 * routes their clicks and long presses to the nullable Observer; it runs from init right after the
 * layout is inflated, and again from onFinishInflate. accept copies the author, date, grouping
 * state and reactions from the view model onto those children, then starts an image load whose
 * callbacks switch the progress bar and set the final drawable. When observer is null, every event
 * is dropped, because each one is forwarded through a safe call.
 */
package com.elmemex.chat.thread.row.peer.image

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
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
import unnamed.IconDrawables
import unnamed.ImageLoader
import unnamed.ImageSource
import unnamed.TextSize
import unnamed.ThemeColors
import unnamed.applyFont
import unnamed.lookup
import unnamed.setRoundedBackground
import unnamed.tintDrawableWithDefaultMode

/**
 * A view that represents a chat message item that was authored by a peer and contains an image.
 */
class ChatMessagePeerImageItemView @JvmOverloads constructor(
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
         * Indicates this view's item received an image click.
         */
        fun onImageClick()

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

    /**
     * Read when an event fires, not when a listener is set, so it can be assigned or replaced
     * after bindViews has run.
     */
    var observer: Observer? = null

    // Refs
    private lateinit var nameAndDateGroup: Group
    /**
     * All of these are assigned in bindViews, which init calls, so they are set before accept or
     * showLoadFailedImage can use them.
     */
    private lateinit var profileImageView: ProfileImageView
    private lateinit var nameTextView: TextView
    private lateinit var dateTextView: TextView
    private lateinit var messageImageView: ImageView
    private lateinit var receivedReactionView: ChatReceivedReactionView
    private lateinit var loadingProgressBar: ProgressBar

    /**
     * inflate adds the layout's children to this view, so bindViews must come after it;
     * findViewById would find nothing before that.
     */
    init {
        this.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        setBackgroundColor(ThemeColors.backgroundColor)

        inflate(context, R.layout.chat_message_peer_image_item_view, this)
        bindViews()
    }

    /**
     * Runs only when the view is built from XML; bindViews then looks the views up again and sets
     * fresh listeners, which replace the earlier ones instead of adding to them.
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
        // INVISIBLE keeps the profile image's space, so the image of a grouped row stays in line
        // with the ungrouped row above; GONE removes the name and date completely. The top padding
        // goes through lookup, using 2 for a grouped row and 16 for an ungrouped one.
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
                R.id.chat_message_peer_image_item_top_content_container
        )

        profileImageView = findViewById<ProfileImageView>(
                R.id.chat_message_peer_image_item_profile_imageview
        ).apply {
            setOnClickListener {
                this@ChatMessagePeerImageItemView.observer?.onProfileClick()
            }
            // Passes the long press on to the root view's performLongClick, so the root listener
            // set at the end of bindViews sends onLongPress; returning true consumes the event.
            setOnLongClickListener {
                this@ChatMessagePeerImageItemView.performLongClick()
                true
            }
        }

        nameTextView = findViewById<TextView>(
                R.id.chat_message_peer_image_item_name_textview
        ).apply {
            applyFont(this, FontStyles.semiboldStyle(TextSize.SP_15))
            setTextColor(ThemeColors.primaryTextColor())
        }

        dateTextView = findViewById<TextView>(
                R.id.chat_message_peer_image_item_date_textview
        ).apply {
            applyFont(this, FontStyles.regularStyle(TextSize.SP_11))
            setTextColor(ThemeColors.secondaryTextColor())
        }

        messageImageView = findViewById<ImageView>(
                R.id.chat_message_peer_image_item_image_message_imageview
        ).apply {
            // Gives the image view a rounded background in the image background colour, shown
            // where no drawable covers it.
            setRoundedBackground(
                    this,
                    20,
                    ThemeColors.imageBackgroundColor
            )
            setOnClickListener {
                this@ChatMessagePeerImageItemView.observer?.onImageClick()
            }
            setOnLongClickListener {
                this@ChatMessagePeerImageItemView.performLongClick()
                true
            }
        }

        receivedReactionView = findViewById<ChatReceivedReactionView>(
                R.id.chat_message_peer_image_item_received_reaction_view
        ).apply {
            // Puts the reactions at the start edge for peer messages, where the current user's
            // text row uses END.
            reactionAlignment = ChatReceivedReactionView.ReactionAlignment.START
            observer = object : ChatReceivedReactionView.ReactionListener {
                override fun onReactionLongPress(reactionType: ChatRowData) {
                    // A long press on a reaction is reported as onReactionAdded, and a plain click
                    // as onReactionRemoved.
                    this@ChatMessagePeerImageItemView.observer?.onReactionAdded(reactionType)
                }

                override fun onReactionClick(reactionType: ChatRowData) {
                    this@ChatMessagePeerImageItemView.observer?.onReactionRemoved(reactionType)
                }
            }
        }

        loadingProgressBar = findViewById(
                R.id.chat_message_peer_image_item_image_message_progressbar
        )

        // The only place where onLongPress is sent; long presses on the profile image and the
        // message image reach it through performLongClick.
        setOnLongClickListener {
            observer?.onLongPress()
            true
        }
    }

    /**
     * Shows the image asset failed image.
     */
    fun showLoadFailedImage() {
        // Used both when the load fails and when a load succeeds for a blocked author.
        messageImageView.setImageDrawable(
                tintDrawableWithDefaultMode(
                        IconDrawables.getImageLoadFailed(),
                        ThemeColors.iconTintColor
                )
        )
    }

    // region Consumer2<ChatMessageItemViewModel>
    override fun accept(viewModel: ChatMessageItemViewModel) {
        profileImageView.accept(viewModel.authorProfileImage)
        nameTextView.text = viewModel.authorName
        dateTextView.text = viewModel.formattedMessageDate
        setGroupedMessages(viewModel.isGroupedWithPreviousMessage)

        // Set image source.
        val imageSource = if (viewModel.isAuthorBlocked) {
            ImageSource.EmptyImage.EMPTY
        } else {
            viewModel.thumbnailImage
        }

        // Start shows the progress bar, and the fail, success and cancel callbacks all hide it
        // again. Cancel clears the drawable so the view does not keep an earlier image.
        ImageLoader.loadImage(
                imageView = messageImageView,
                source = imageSource,
                placeholderSize = ImageLoader.defaultSize(),
                resultSize = ImageLoader.defaultSize(),
                onLoadStartBlock = { loadingProgressBar.visibility = View.VISIBLE },
                onLoadFailBlock = {
                    loadingProgressBar.visibility = View.GONE
                    showLoadFailedImage()
                },
                onLoadSuccess = { loadedDrawable ->
                    loadingProgressBar.visibility = View.GONE
                    if (viewModel.isAuthorBlocked) {
                        // Checked again here, so that even if the empty source loads a drawable, a
                        // blocked author still shows the failed icon: blocked true, source EMPTY,
                        // success, failed icon.
                        showLoadFailedImage()
                    } else {
                        messageImageView.setImageDrawable(loadedDrawable)
                    }
                },
                onLoadCanceledBlock = {
                    loadingProgressBar.visibility = View.GONE
                    messageImageView.setImageDrawable(null)
                }
        )

        /**
         * Received reactions
         */
        receivedReactionView.visibility = if (viewModel.hasVisibleReactions) {

            // Only visibility depends on hasVisibleReactions; the summaries are passed on below in
            // either case.
            View.VISIBLE
        } else {
            View.GONE
        }

        receivedReactionView.accept(viewModel.reactionSummaries)
    }
    // endregion
}
