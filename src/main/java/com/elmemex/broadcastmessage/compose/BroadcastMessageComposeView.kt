/*
 * Provides a vertical layout for composing a message: an icon, a title, a message field and a send
 * button. It recolors the send button whenever the message text changes. A tap on send hides the
 * keyboard and hands the current text to the observer. A tap anywhere in the inner container
 * focuses the field and shows the keyboard. The host sets the observer and fills the title and
 * text through bindViewable.
 */
package com.elmemex.broadcastmessage.compose

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.elmemex.R
import unnamed.FontStyles
import unnamed.IconDrawables
import unnamed.LocalizedStrings
import unnamed.TextSize
import unnamed.ThemeColors
import unnamed.TitledItem4
import unnamed.applyFont
import unnamed.hideKeyboardAndClearFocus
import unnamed.requestFocusAndShowKeyboard
import unnamed.tintDrawableWithDefaultMode

/**
 * A view for composing a broadcast message.
 */
class BroadcastMessageComposeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        // These layout params fill the parent in both directions and are set before the children
        // are inflated.
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        orientation = VERTICAL

        inflate(context, R.layout.broadcast_message_compose_view, this)

        // The lateinit child references are assigned here, so they are usable right after
        // construction.
        bindViews()
    }

    //region Observer
    interface ComposeObserver {
        fun onSend(message: String?)
    }
    //endregion

    //region Properties
    var observer: ComposeObserver? = null

    private lateinit var titleTextView: TextView
    private lateinit var messageEditText: EditText
    private lateinit var sendButton: ImageView
    //endregion

    //region View lifecycle
    override fun onFinishInflate() {
        super.onFinishInflate()

        // When the view is inflated from XML, bindViews runs a second time after the call in init,
        // repeating the lookups, the styling and the listener setup.
        bindViews()
    }

    /**
     * Finds and binds views.
     */
    private fun bindViews() {
        // Container.
        setBackgroundColor(ThemeColors.backgroundColor)

        // Image icon.
        findViewById<ImageView>(R.id.broadcast_message_compose_image_view).apply {
            setImageDrawable(IconDrawables.getBroadcastIcon())
        }

        // Title label.
        titleTextView = findViewById<TextView>(R.id.broadcast_message_compose_title_textview).apply {
            setTextColor(ThemeColors.getTextColor())
            applyFont(FontStyles.getSemiboldStyle(TextSize.SP_15))
        }

        // Message edittext.
        messageEditText = findViewById<EditText>(R.id.broadcast_message_compose_message_edit_text).apply {
            setTextColor(ThemeColors.getTextColor())
            applyFont(FontStyles.getRegularStyle(TextSize.SP_15))
            setHintTextColor(ThemeColors.getHintColor())
            hint = LocalizedStrings.getMyTeamManagerMessagePlaceholderMessage()

            // Each edit calls refreshSendButton, so the button's tint always follows
            // hasMessageText.
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    this@BroadcastMessageComposeView.refreshSendButton()
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })
        }

        // Send button.
        sendButton = findViewById<ImageView>(R.id.broadcast_message_compose_send_button).apply {
            setOnClickListener {
                hideKeyboardAndClearFocus()
                // The text is passed as is, null or blank included. The data manager drops null or
                // blank messages.
                observer?.onSend(this@BroadcastMessageComposeView.messageEditText.text?.toString())
            }
        }

        // Inner container.
        findViewById<LinearLayout>(R.id.broadcast_message_compose_inner_container).apply {
            setOnClickListener {
                // The field is focused only while it is enabled, so a disabled field never brings
                // up the keyboard.
                if (this@BroadcastMessageComposeView.messageEditText.isEnabled) {
                    this@BroadcastMessageComposeView.messageEditText.requestFocusAndShowKeyboard()
                }
            }
        }
    }
    //endregion

    //region Actions
    fun hasMessageText(): Boolean {
        // Whitespace counts as text here. For example, "  " gives the active send color and
        // triggers the discard confirmation, even though the data manager will not send it.
        return !messageEditText.text.isNullOrEmpty()
    }
    //endregion

    //region Style
    private fun refreshSendButton() {
        val color = when(hasMessageText()) {
            true -> ThemeColors.getActiveSendColor()
            else -> ThemeColors.inactiveSendColor
        }
        val icon = IconDrawables.getChatSendIcon().tintDrawableWithDefaultMode(color)
        sendButton.setImageDrawable(icon)
    }
    //endregion

    //region Binding
    fun bindViewable(viewable: TitledItem4) {
        titleTextView.text = viewable.title
        // setText fires the TextWatcher, so the send button is recolored to match the bound text.
        messageEditText.setText(viewable.description)
    }
    //endregion
}
