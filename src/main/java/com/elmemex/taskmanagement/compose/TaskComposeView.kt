/*
 * A ConstraintLayout that composes a message with @-mentions and an optional attached photo. It
 * shows a profile image, a name, a mention-aware text field, an image preview with a cancel
 * control, a photo-required warning, camera/mention/send buttons and a mention suggestion list.
 * State comes in through accept, which compares each field with the previously accepted view model
 * and re-applies only what changed. User actions go out through the nullable Observer. Opening and
 * closing the suggestion list always goes through displaySuggestions, which the query-token
 * receiver, the buttons, the click handlers and setIsSending all call.
 */
package com.elmemex.taskmanagement.compose

import android.content.Context
import android.graphics.Bitmap
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.elmemex.R
import com.elmemex.common.view.imageview.RoundedAspectRatioImageView
import com.elmemex.common.view.profileimage.ProfileImageView
import com.elmemex.mention.list.MentionListView
import com.linkedin.android.spyglass.ui.MentionsEditText
import unnamed.Consumer
import unnamed.FontStyles
import unnamed.IconDrawables
import unnamed.LocalizedStrings
import unnamed.MentionHelper
import unnamed.MentionList
import unnamed.Mentionable
import unnamed.MentionSpanFactory
import unnamed.MentionTextConverter
import unnamed.MentionViewable
import unnamed.MessageData
import unnamed.SuggestionsVisibilityManager
import unnamed.TaskComposeViewModel
import unnamed.TextSize
import unnamed.ThemeColors
import unnamed.applyFont
import unnamed.increaseHitArea
import unnamed.insertText
import unnamed.lookup
import unnamed.requestFocusAndShowKeyboard
import unnamed.tintDrawable

class TaskComposeView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr),
    SuggestionsVisibilityManager,
    Consumer<TaskComposeViewModel> {

    /**
     * Every callback is invoked through the nullable observer property, so any event raised while
     * no observer is set is dropped.
     */
    interface Observer {
        fun onCameraRequested()
        fun onUploadImageCancelled()
        fun onMessageChanged(data: MessageData)
        fun onMentionModeChanged(isActive: Boolean)
        fun onKeywordsChanged(keywords: String)
        fun onMentionIdSelected(mentionId: Int)
        fun onSendRequested()
        fun onMentionListVisibilityChanged(isVisible: Boolean)
        fun onMentionListHidden()
    }

    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    private lateinit var innerContainer: ConstraintLayout
    private lateinit var profileImageView: ProfileImageView
    private lateinit var nameTextView: TextView
    private lateinit var messageEditText: MentionsEditText
    private lateinit var messageTextWatcher: TextWatcher
    private lateinit var uploadImageHorizontalDivider: View
    private lateinit var uploadImageContainer: FrameLayout
    private lateinit var uploadImageView: RoundedAspectRatioImageView
    private lateinit var uploadImageCancelView: ImageView
    private lateinit var photoRequiredContainer: LinearLayout
    private lateinit var cameraButton: ImageView
    private lateinit var mentionButton: ImageView
    private lateinit var sendButton: ImageView
    private lateinit var mentionListTopDivider: View
    private lateinit var mentionListView: MentionListView

    /**
     * This is null until the first accept. Each comparison there is then null against the new
     * value, so it applies only when the new value is non-null. A Boolean such as isPhotoValid is
     * always applied the first time. A null imageToUpload is skipped, and the preview stays GONE
     * from initViews.
     */
    private var lastViewModel: TaskComposeViewModel? = null

    var observer: TaskComposeView.Observer? = null

    /**
     * The layout is inflated into this view and initViews runs right away, so the lateinit fields
     * are set before any public method or accept can be called.
     */
    init {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        setBackgroundColor(ThemeColors.background)
        View.inflate(context, R.layout.task_compose_view, this)
        initViews()
    }

    // region SuggestionVisibilityManager Implementation

    override fun displaySuggestions(display: Boolean) {
        // The check must run before the visibilities change below, because isDisplayingSuggestions
        // reads the list's current visibility. The observer therefore hears only real transitions,
        // for example hidden to shown, and not repeated calls with the same value.
        if (display != isDisplayingSuggestions()) {
            observer?.onMentionListVisibilityChanged(display)
        }

        // The mention icon tint follows the requested state on every call, even when visibility
        // doesn't change.
        updateMentionButtonIcon(display)

        if (display) {
            // While the list is visible, the text field's height is capped. Int.MAX_VALUE below
            // lifts the cap again.
            messageEditText.maxHeight = 40.lookup
            mentionListView.visibility = View.VISIBLE
            mentionListTopDivider.visibility = View.VISIBLE
        } else {
            messageEditText.maxHeight = Int.MAX_VALUE
            mentionListView.visibility = View.GONE
            mentionListTopDivider.visibility = View.GONE

            // Unlike onMentionListVisibilityChanged, this fires on every hide request, including
            // when the list was already hidden.
            observer?.onMentionListHidden()
        }
    }

    /**
     * The list view's visibility is the only record of whether suggestions are showing.
     */
    override fun isDisplayingSuggestions(): Boolean {
        return mentionListView.visibility == View.VISIBLE
    }

    // endregion

    // region OnFinishInflate

    override fun onFinishInflate() {
        super.onFinishInflate()
        // initViews also runs from init, so here it runs only when the view fields are not yet
        // set.
        if (!::mentionListView.isInitialized) {
            initViews()
        }
    }

    // endregion

    private fun initViews() {
        mentionListTopDivider = findViewById(R.id.task_compose_view_mention_divider)
        mentionListView = findViewById(R.id.task_compose_view_mention_list_view)
        // The click listener reads messageEditText only when a mention is tapped, so it is safe to
        // register it before that field is bound further down.
        mentionListView.observer = object : MentionList.MentionClickListener {
            override fun onMentionClick(viewable: MentionViewable) {
                observer?.onMentionIdSelected(viewable.senderId)
                // The mention span is inserted first, then a trailing space, so typing continues
                // outside the span. The list is closed last.
                messageEditText.insertMention(MentionSpanFactory.create(viewable))
                messageEditText.insertText(" ")
                displaySuggestions(false)
            }
        }

        profileImageView = findViewById(R.id.task_compose_view_profile_image_view)

        nameTextView = findViewById(R.id.task_compose_view_name_text_view)
        nameTextView.setTextColor(ThemeColors.primaryTextColor())
        nameTextView.applyFont(FontStyles.semiboldStyle(TextSize.SP_17))

        messageTextWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            // Only the final callback is forwarded, so each edit reports the whole message once
            // per text change.
            override fun afterTextChanged(s: Editable?) = onMessageTextChanged()
        }

        messageEditText = findViewById(R.id.task_compose_view_message_edit_text)
        messageEditText.setTextColor(ThemeColors.primaryTextColor())
        messageEditText.applyFont(FontStyles.regularStyle(TextSize.SP_15))
        messageEditText.setHintTextColor(ThemeColors.hintTextColor())
        messageEditText.hint = LocalizedStrings.getTasksPhotoVerificationMessagePlaceholder()
        messageEditText.addTextChangedListener(messageTextWatcher)
        messageEditText.setTokenizer(MentionHelper.createTagSpan())
        messageEditText.setMentionSpanConfig(MentionHelper.createMention())
        messageEditText.setSuggestionsVisibilityManager(this)
        // The list is shown exactly when the current token is in mention mode, and keywords are
        // forwarded only in that case. The receiver always returns an empty list.
        messageEditText.setQueryTokenReceiver { queryToken ->
            displaySuggestions(queryToken.isMentionMode)

            if (queryToken.isMentionMode) {
                observer?.onKeywordsChanged(queryToken.keywords)
            }

            mutableListOf<String>()
        }
        // Adding, deleting or partly deleting a mention also rebuilds and re-sends the message
        // data. One edit can therefore produce more than one onMessageChanged.
        messageEditText.addMentionWatcher(object : MentionsEditText.MentionWatcher {
            override fun onMentionAdded(mention: Mentionable, text: String, start: Int, end: Int) {
                onMessageTextChanged()
            }

            override fun onMentionDeleted(mention: Mentionable, text: String, start: Int, end: Int) {
                onMessageTextChanged()
            }

            override fun onMentionPartiallyDeleted(mention: Mentionable, text: String, start: Int, end: Int) {
                onMessageTextChanged()
            }
        })
        // Tapping inside the text field closes any open suggestion list.
        messageEditText.setOnClickListener { displaySuggestions(false) }

        uploadImageHorizontalDivider = findViewById(R.id.task_compose_view_upload_image_horizontal_divider)
        uploadImageContainer = findViewById(R.id.task_compose_view_upload_image_container)

        uploadImageView = findViewById(R.id.task_compose_view_upload_image_view)
        uploadImageView.configure()

        uploadImageCancelView = findViewById(R.id.task_compose_view_upload_image_cancel_view)
        uploadImageCancelView.setImageDrawable(IconDrawables.getCancelIcon())
        // Cancel only notifies the observer. The preview is cleared when a later view model
        // arrives with a null imageToUpload.
        uploadImageCancelView.setOnClickListener { observer?.onUploadImageCancelled() }

        photoRequiredContainer = findViewById(R.id.task_compose_view_photo_required_container)
        photoRequiredContainer.visibility = View.GONE

        val photoRequiredImageView = findViewById<ImageView>(R.id.task_compose_view_photo_required_image_view)
        photoRequiredImageView.setImageDrawable(IconDrawables.getErrorIcon().tintDrawable(ThemeColors.errorColor))

        val photoRequiredTextView = findViewById<TextView>(R.id.task_compose_view_photo_required_text_view)
        photoRequiredTextView.applyFont(FontStyles.regularStyle(TextSize.SP_15))
        photoRequiredTextView.setTextColor(ThemeColors.errorColor)
        photoRequiredTextView.setText(LocalizedStrings.getTasksPhotoVerificationRequiredMessage())

        cameraButton = findViewById(R.id.task_compose_view_camera_button)
        cameraButton.setImageDrawable(IconDrawables.getCameraOutlinedIcon().tintDrawable(ThemeColors.iconColor))
        // The touch area is enlarged by 5 on each side, and the send button's below by 10
        // horizontally and 5 vertically.
        cameraButton.increaseHitArea(5, 5, 5, 5)
        // The list is closed before the camera request is reported, and focus leaves the text
        // field afterwards.
        cameraButton.setOnClickListener {
            displaySuggestions(false)
            observer?.onCameraRequested()
            messageEditText.clearFocus()
        }

        mentionButton = findViewById(R.id.task_compose_mention_button)
        mentionButton.setImageDrawable(IconDrawables.getMentionIcon().tintDrawable(ThemeColors.iconColor))
        mentionButton.increaseHitArea(5, 5, 5, 5)
        mentionButton.setOnClickListener { toggleMentionMode() }

        sendButton = findViewById(R.id.task_compose_view_send_button)
        sendButton.increaseHitArea(10, 5, 10, 5)
        // Send only reports the request. Disabling the controls while sending happens separately,
        // through setIsSending.
        sendButton.setOnClickListener {
            displaySuggestions(false)
            observer?.onSendRequested()
        }

        // The send icon starts inactive until an accepted view model changes isReadyToSubmit.
        updateSendButtonIcon(false)

        innerContainer = findViewById(R.id.task_compose_view_inner_container)
        // Tapping the container's empty area closes suggestions and brings up the keyboard on the
        // text field.
        innerContainer.setOnClickListener {
            displaySuggestions(false)
            showKeyboard()
        }

        // The image preview and the photo-required warning stay hidden until accept supplies
        // values that show them.
        setUploadImageComponentVisibility(View.GONE)
        photoRequiredContainer.visibility = View.GONE
    }

    // region Abstraction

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

    fun hideKeyboard() {
        context ?: return
        // If the input method service can't be obtained, the method returns before clearing focus.
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager? ?: return
        imm.hideSoftInputFromWindow(this.windowToken, 0)
        messageEditText.clearFocus()
    }

    // endregion

    // region Private Helpers

    private fun setUploadImageComponentVisibility(visibility: Int) {
        uploadImageHorizontalDivider.visibility = visibility
        uploadImageContainer.visibility = visibility
    }

    /**
     * Each call reads the full mention-aware text and converts all of it, not just the edited
     * part.
     */
    private fun onMessageTextChanged() {
        val mentionText = messageEditText.getMentionsText()
        val messageData = MentionTextConverter.toMentionData(mentionText)
        observer?.onMessageChanged(messageData)
    }

    /**
     * When the list is open, this closes it. Otherwise it types "@" and focuses the field, and the
     * query-token receiver may then open the list. The state reported afterwards is read after the
     * insert, so it reflects whatever the receiver did.
     */
    private fun toggleMentionMode() {
        if (isDisplayingSuggestions()) {
            displaySuggestions(false)
        } else {
            messageEditText.insertText("@")
            messageEditText.requestFocusAndShowKeyboard()
        }

        observer?.onMentionModeChanged(isDisplayingSuggestions())
    }

    private fun showKeyboard() {
        messageEditText.requestFocus()
        // Unlike hideKeyboard, this casts the service without a null check.
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(messageEditText, InputMethodManager.SHOW_IMPLICIT)
    }

    private fun updateMentionButtonIcon(isActive: Boolean) {
        val color =
            if (isActive) {
                ThemeColors.activeIconColor
            } else {
                ThemeColors.iconColor
            }

        mentionButton.setImageDrawable(IconDrawables.getMentionIcon().tintDrawable(color))
    }

    private fun updateSendButtonIcon(isActive: Boolean) {
        val color =
            if (isActive) {
                ThemeColors.activeSendIconColor
            } else {
                ThemeColors.iconColor
            }

        sendButton.setImageDrawable(IconDrawables.getSendIcon().tintDrawable(color))
    }

    /**
     * A null bitmap clears the preview and hides it together with its divider. A non-null bitmap
     * shows both and moves focus to the container; focus is cleared first, then requested again.
     */
    private fun setUploadImageBitmap(bitmap: Bitmap?) {
        when {
            bitmap == null -> {
                uploadImageView.setImageBitmap(null)
                setUploadImageComponentVisibility(View.GONE)
            }

            else -> {
                uploadImageView.setImageBitmap(bitmap)
                setUploadImageComponentVisibility(View.VISIBLE)
                uploadImageContainer.clearFocus()
                uploadImageContainer.requestFocus()
            }
        }
    }

    // endregion

    // region Consumer Implementation

    override fun accept(viewModel: TaskComposeViewModel) {
        if (lastViewModel?.profileImage != viewModel.profileImage) {
            profileImageView.accept(viewModel.profileImage)
        }

        if (lastViewModel?.fullName != viewModel.fullName) {
            nameTextView.text = viewModel.fullName
        }

        if (lastViewModel?.imageToUpload != viewModel.imageToUpload) {
            setUploadImageBitmap(viewModel.imageToUpload)
        }

        if (lastViewModel?.isPhotoValid != viewModel.isPhotoValid) {
            val photoRequiredVisibility = if (viewModel.isPhotoValid) {
                View.GONE
            } else {
                View.VISIBLE
            }

            photoRequiredContainer.visibility = photoRequiredVisibility
        }

        // Only replace the text when the previous or the new message is blank
        if (lastViewModel?.messageText.isNullOrBlank() || viewModel.messageText.isNullOrBlank()) {
            // Identical text is skipped, so the field isn't reset when the model already matches.
            if (messageEditText.text?.toString() != viewModel.messageText) {
                // Detach the watcher so setting the text doesn't dispatch a change
                messageEditText.removeTextChangedListener(messageTextWatcher)
                messageEditText.setText(viewModel.messageText)
                messageEditText.addTextChangedListener(messageTextWatcher)
            }
        }

        if (lastViewModel?.isImageSelectionEnabled != viewModel.isImageSelectionEnabled) {
            cameraButton.visibility = if (viewModel.isImageSelectionEnabled) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }

        if (lastViewModel?.isReadyToSubmit != viewModel.isReadyToSubmit) {
            updateSendButtonIcon(viewModel.isReadyToSubmit)
        }

        if (lastViewModel?.isUserMentionsEnabled != viewModel.isUserMentionsEnabled) {
            mentionButton.visibility = if (viewModel.isUserMentionsEnabled) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }

        // The model is stored only after every comparison, so each block compares against the
        // previous model and not the new one.
        lastViewModel = viewModel
    }
    // endregion


    /** Whether the mention search list shows (the screen's back closes it first). */
    fun isMentionListShowing() = isDisplayingSuggestions()

    /**
     * Routing through displaySuggestions means the same observer callbacks and icon updates run as
     * for in-view changes.
     */
    fun setMentionListShowing(showing: Boolean) = displaySuggestions(showing)
}
