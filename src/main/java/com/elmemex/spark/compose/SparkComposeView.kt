/*
 * A message compose bar with a text field that supports mentions, an optional attached image,
 * camera, mention and send buttons, and a mention suggestion list. State flows in through
 * bindViewable, which updates only the fields that differ from the last bound ComposeState. User
 * actions flow out through ComposeObserver. Typing and every mention added, deleted or partly
 * deleted are turned into MentionData and sent through onMessageChanged. The view is its own
 * SuggestionsVisibilityManager, so query tokens from the edit text open or close the mention list
 * through displaySuggestions, while the rows themselves come from the host through
 * showMentionSuggestions.
 */
package com.elmemex.spark.compose

import android.content.Context
import android.graphics.Bitmap
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.elmemex.R
import com.elmemex.common.view.imageview.RoundedAspectRatioImageView
import com.elmemex.common.view.profileimage.ProfileImageView
import com.elmemex.mention.list.MentionListView
import com.linkedin.android.spyglass.ui.MentionsEditText
import unnamed.ComposeState
import unnamed.FontStyles
import unnamed.IconDrawables
import unnamed.LocalizedStrings
import unnamed.MentionData
import unnamed.MentionFactory
import unnamed.MentionHelper
import unnamed.MentionRowAdapter
import unnamed.MentionTextConverter
import unnamed.Mentionable
import unnamed.QueryToken
import unnamed.QueryTokenReceiver
import unnamed.SenderItem
import unnamed.SuggestionsVisibilityManager
import unnamed.TextSize
import unnamed.ThemeColors
import unnamed.ViewItem
import unnamed.applyFont
import unnamed.increaseHitArea
import unnamed.insertText
import unnamed.lookup
import unnamed.requestFocusAndShowKeyboard
import unnamed.tintDrawableWithDefaultMode

class SparkComposeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), SuggestionsVisibilityManager {

    /**
     * Callbacks for every user action. They are called through the nullable observer field, so
     * with no observer set, actions change only the view itself.
     */
    interface ComposeObserver {
        fun onSendClicked()
        fun onCameraClicked()
        fun onUploadImageCancelled()
        /**
         * Receives isDisplayingSuggestions() as read right after toggleMentionList has run.
         */
        fun onMentionListToggled(isMentionListVisible: Boolean)
        /**
         * Fired on every displaySuggestions(false), even when the list was already hidden.
         */
        fun onMentionListHidden()
        /**
         * Fired only when the requested visibility differs from the current one.
         */
        fun onMentionListVisibilityChanged(isMentionListVisible: Boolean)
        fun onMentionKeywordsChanged(keywords: String)
        fun onUserSelected(userId: Int)
        fun onMessageChanged(mentionData: MentionData)
    }

    var observer: ComposeObserver? = null

    /**
     * The last bound state, used to skip unchanged fields. Before the first bind it is null, so a
     * field whose new value is also null is skipped (null == null). A non-null value such as
     * isCameraButtonVisible = false still differs from null and is applied.
     */
    private var lastViewable: ComposeState? = null

    private lateinit var innerContainer: ConstraintLayout
    private lateinit var profileImageView: ProfileImageView
    private lateinit var nameTextView: TextView
    private lateinit var messageEditText: MentionsEditText
    /**
     * Kept as a field so bindViewable can detach it around setText and reattach it afterwards.
     */
    private lateinit var messageTextWatcher: TextWatcher
    private lateinit var uploadImageHorizontalDivider: View
    private lateinit var uploadImageContainer: FrameLayout
    private lateinit var uploadImageView: RoundedAspectRatioImageView
    private lateinit var uploadImageCancelView: ImageView
    private lateinit var cameraButton: ImageView
    private lateinit var mentionButton: ImageView
    private lateinit var sendButton: ImageView
    private lateinit var mentionListTopDivider: View
    private lateinit var mentionListView: MentionListView

    init {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        setBackgroundColor(ThemeColors.backgroundColor)
        // Passing this as the root attaches the layout's children directly to this view, which is
        // what lets bindViews find them by id.
        inflate(context, R.layout.spark_compose_view, this)
        bindViews()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // bindViews also runs from init, so here it runs only when the views are not yet bound.
        if (!::mentionListView.isInitialized) {
            bindViews()
        }
    }

    private fun bindViews() {
        // Mention list
        mentionListTopDivider = findViewById(R.id.spark_compose_view_mention_divider)
        mentionListView = findViewById(R.id.spark_compose_view_mention_list_view)
        // A row click first notifies the observer, then inserts the mention span, so the resulting
        // onMentionAdded dispatch arrives after onUserSelected. The space after the mention lets
        // typing continue past it, and the list is then closed.
        mentionListView.setObserver(object : MentionRowAdapter.OnMentionClickListener {

            override fun onSenderItemClick(item: SenderItem) {
                observer?.onUserSelected(item.senderId)
                messageEditText.insertMention(MentionFactory.toMention(item))
                messageEditText.insertText(" ")
                displaySuggestions(false)
            }
        })

        // Header
        profileImageView = findViewById(R.id.spark_compose_view_profile_image_view)
        nameTextView = findViewById(R.id.spark_compose_view_name_text_view)
        nameTextView.setTextColor(ThemeColors.primaryTextColor())
        nameTextView.applyFont(FontStyles.semiboldStyle(TextSize.SP_17))

        // Message edit text
        messageTextWatcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                dispatchMessageChanged()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        }
        messageEditText = findViewById(R.id.spark_compose_view_message_edit_text)
        messageEditText.setTextColor(ThemeColors.primaryTextColor())
        messageEditText.applyFont(FontStyles.regularStyle(TextSize.SP_15))
        messageEditText.setHintTextColor(ThemeColors.hintTextColor())
        messageEditText.hint = LocalizedStrings.getComposeSparkPlaceholderMessage()
        messageEditText.addTextChangedListener(messageTextWatcher)
        messageEditText.setTokenizer(MentionHelper.createTagSpan())
        messageEditText.setMentionSpanConfig(MentionHelper.createMention())
        messageEditText.setSuggestionsVisibilityManager(this)
        // An explicit token opens the list and passes its keywords to the observer. A non-explicit
        // one closes the list, which also fires onMentionListHidden. It returns an empty list
        // because the suggestion rows are supplied from outside through showMentionSuggestions.
        messageEditText.setQueryTokenReceiver(object : QueryTokenReceiver {
            override fun onQueryReceived(queryToken: QueryToken): List<String> {
                displaySuggestions(queryToken.isExplicit())

                if (queryToken.isExplicit()) {
                    observer?.onMentionKeywordsChanged(queryToken.getKeywords())
                }
                return arrayListOf()
            }
        })
        // Changes to mention spans dispatch the message as well, so the observer sees mention
        // edits that plain text callbacks may not cover.
        messageEditText.addMentionWatcher(object : MentionsEditText.MentionWatcher {
            override fun onMentionAdded(mention: Mentionable, username: String, start: Int, end: Int) {
                dispatchMessageChanged()
            }

            override fun onMentionDeleted(mention: Mentionable, username: String, start: Int, end: Int) {
                dispatchMessageChanged()
            }

            override fun onMentionPartiallyDeleted(mention: Mentionable, username: String, start: Int, end: Int) {
                dispatchMessageChanged()
            }
        })
        // Tapping the text field closes any open suggestion list.
        messageEditText.setOnClickListener {
            displaySuggestions(false)
        }

        // Upload image
        uploadImageHorizontalDivider = findViewById(R.id.spark_compose_view_upload_image_horizontal_divider)
        uploadImageContainer = findViewById(R.id.spark_compose_view_upload_image_container)
        uploadImageView = findViewById(R.id.spark_compose_view_upload_image_view)
        uploadImageView.applyRoundedCorners()
        uploadImageCancelView = findViewById(R.id.spark_compose_view_upload_image_cancel_view)
        uploadImageCancelView.setImageDrawable(IconDrawables.getCancelIcon())
        uploadImageCancelView.setOnClickListener {
            observer?.onUploadImageCancelled()
        }

        // Buttons container
        cameraButton = findViewById(R.id.spark_compose_view_camera_button)
        cameraButton.setImageDrawable(IconDrawables.getCameraOutlinedIcon().tintDrawableWithDefaultMode(ThemeColors.iconColor))
        cameraButton.increaseHitArea(5, 5, 5, 5)
        cameraButton.setOnClickListener {
            displaySuggestions(false)
            observer?.onCameraClicked()

            // Focus leaves the text field once the camera action has been handed to the observer.
            messageEditText.clearFocus()
        }
        mentionButton = findViewById(R.id.spark_compose_mention_button)
        mentionButton.setImageDrawable(IconDrawables.getMentionIcon().tintDrawableWithDefaultMode(ThemeColors.iconColor))
        mentionButton.increaseHitArea(5, 5, 5, 5)
        mentionButton.setOnClickListener {
            // Toggling runs first, so the observer receives the visibility that results from the
            // toggle.
            toggleMentionList()
            observer?.onMentionListToggled(isDisplayingSuggestions())
        }
        sendButton = findViewById(R.id.spark_compose_view_send_button)
        sendButton.increaseHitArea(10, 5, 10, 5)
        sendButton.setOnClickListener {
            displaySuggestions(false)
            observer?.onSendClicked()
        }
        // The send icon starts with the inactive tint until a bound state has canSend set to true.
        updateSendButtonState(false)

        innerContainer = findViewById(R.id.spark_compose_view_inner_container)
        // Tapping anywhere in the inner container closes the list and focuses the text field with
        // the keyboard.
        innerContainer.setOnClickListener {
            displaySuggestions(false)
            showKeyboard()
        }

        // Hide image related views to start with
        setUploadImageComponentVisibility(View.GONE)
    }

    // Binding
    /////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    fun bindViewable(viewable: ComposeState) {

        // Profile image
        if (lastViewable?.profileImage != viewable.profileImage) {
            profileImageView.accept(viewable.profileImage)
        }
        // Name
        if (lastViewable?.name != viewable.name) {
            nameTextView.text = viewable.name
        }
        // Upload image
        if (lastViewable?.uploadImage != viewable.uploadImage) {
            setUploadImage(viewable.uploadImage)
        }
        // Message edit text
        // The text is left untouched while both the previous and the new message are non-blank.
        val isEditing = lastViewable?.message != null && lastViewable?.message?.isNotBlank() == true && viewable.message?.isNotBlank() == true
        // For example, a previous "hi" and a new "hi there" give isEditing true, so the field is
        // left as the user is typing it. A previous "hi" and a new "" give isEditing false, so the
        // field is cleared.
        if (!isEditing) {
            if (messageEditText.text?.toString() != viewable.message) {
                // The watcher is detached while the text is set from state, so the programmatic
                // change is not echoed back to the observer as onMessageChanged.
                messageEditText.removeTextChangedListener(messageTextWatcher)
                messageEditText.setText(viewable.message)
                messageEditText.addTextChangedListener(messageTextWatcher)
            }
        }
        // Camera button
        if (lastViewable?.isCameraButtonVisible != viewable.isCameraButtonVisible) {
            cameraButton.visibility = if (viewable.isCameraButtonVisible) View.VISIBLE else View.GONE
        }
        // Send button
        if (lastViewable?.canSend != viewable.canSend) {
            updateSendButtonState(viewable.canSend)
        }

        // Stored only after all comparisons, so the next bind is compared against this state.
        lastViewable = viewable
    }

    // SuggestionsVisibilityManager
    /////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    override fun displaySuggestions(display: Boolean) {
        // The comparison reads the list's visibility before it is changed below.
        if (display != isDisplayingSuggestions()) {
            observer?.onMentionListVisibilityChanged(display)
        }

        // The mention icon takes the active tint while the list is shown and the default icon
        // color otherwise.
        updateMentionButtonState(display)

        if (display) {
            // The text field's height is capped while the list is shown; the cap is lifted with
            // Int.MAX_VALUE when the list is hidden.
            messageEditText.setMaxHeight(40.lookup())
            mentionListView.visibility = View.VISIBLE
            mentionListTopDivider.visibility = View.VISIBLE
        } else {
            messageEditText.setMaxHeight(Int.MAX_VALUE)
            mentionListView.visibility = View.GONE
            mentionListTopDivider.visibility = View.GONE
            observer?.onMentionListHidden()
        }
    }

    override fun isDisplayingSuggestions(): Boolean {
        // The list's visibility is the only record of whether suggestions are shown; no separate
        // flag is kept.
        return mentionListView.visibility == View.VISIBLE
    }

    // Public api
    /////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    fun showKeyboard() {
        messageEditText.requestFocus()
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(messageEditText, InputMethodManager.SHOW_IMPLICIT)
    }

    fun hideKeyboard() {
        // The input method manager is looked up defensively; focus is cleared only when it is
        // obtained.
        if (context == null) {
            return
        }

        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.let {
            it.hideSoftInputFromWindow(windowToken, 0)
            messageEditText.clearFocus()
        }
    }

    fun setMentionListLoading(loading: Boolean) = mentionListView.showLoading(loading)

    fun isMentionListVisible(): Boolean = isDisplayingSuggestions()

    /**
     * Goes through displaySuggestions, so the observer callbacks and the mention icon tint follow
     * as well.
     */
    fun setMentionListVisible(visible: Boolean) {
        // Shows or hides the list and its divider.
        displaySuggestions(visible)
    }

    /**
     * A null bitmap clears the image and hides its divider and container; a non-null one shows
     * them.
     */
    fun setUploadImage(bitmap: Bitmap?) {
        if (bitmap == null) {
            uploadImageView.setImageBitmap(null)
            setUploadImageComponentVisibility(View.GONE)
        } else {
            uploadImageView.setImageBitmap(bitmap)
            setUploadImageComponentVisibility(View.VISIBLE)

            // After the image is shown, focus is cleared from and then requested on the image
            // container.
            uploadImageContainer.clearFocus()
            uploadImageContainer.requestFocus()
        }
    }

    /**
     * Every input is disabled while sending and re-enabled when isSending is false. The list is
     * closed and the keyboard hidden in both cases.
     */
    fun setIsSending(isSending: Boolean) {
        innerContainer.isEnabled = !isSending
        sendButton.isEnabled = !isSending
        cameraButton.isEnabled = !isSending
        mentionButton.isEnabled = !isSending
        messageEditText.isEnabled = !isSending
        uploadImageCancelView.isEnabled = !isSending

        displaySuggestions(false)
        hideKeyboard()
    }

    /**
     * The list is shown before the rows are handed over. If it was hidden,
     * onMentionListVisibilityChanged(true) fires first.
     */
    fun showMentionSuggestions(items: List<ViewItem>) {
        displaySuggestions(true)
        mentionListView.accept(items)
    }

    // Private methods
    /////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    private fun toggleMentionList() {
        // Hiding goes straight through displaySuggestions. Showing only inserts "@" and focuses
        // the field, so the list opens only if that "@" produces an explicit query token in
        // onQueryReceived.
        if (isDisplayingSuggestions()) {
            displaySuggestions(false)
        } else {
            messageEditText.insertText("@")

            messageEditText.requestFocusAndShowKeyboard()
        }
    }

    /**
     * The send icon is fetched and tinted anew on each call, using the active color only when
     * sending is allowed.
     */
    private fun updateSendButtonState(isActive: Boolean) {
        val color = if (isActive) ThemeColors.sendActiveColor else ThemeColors.iconColor
        val drawable = IconDrawables.getSendIcon().tintDrawableWithDefaultMode(color)
        sendButton.setImageDrawable(drawable)
    }

    /**
     * Follows the same pattern as the send button, using the mention colors.
     */
    private fun updateMentionButtonState(isActive: Boolean) {
        val color = if (isActive) ThemeColors.mentionActiveColor else ThemeColors.iconColor
        val drawable = IconDrawables.getMentionIcon().tintDrawableWithDefaultMode(color)
        mentionButton.setImageDrawable(drawable)
    }

    /**
     * The divider and the container always share one visibility value.
     */
    private fun setUploadImageComponentVisibility(visibility: Int) {
        uploadImageHorizontalDivider.visibility = visibility
        uploadImageContainer.visibility = visibility
    }

    /**
     * The mentions text keeps the mention spans, which MentionTextConverter turns into
     * MentionData. Since both the text watcher and the mention watcher call this, one edit that
     * adds a mention can send more than one update.
     */
    private fun dispatchMessageChanged() {
        val spannable = messageEditText.getMentionsText()
        val mentionData = MentionTextConverter.toMentionData(spannable)
        observer?.onMessageChanged(mentionData)
    }
}
