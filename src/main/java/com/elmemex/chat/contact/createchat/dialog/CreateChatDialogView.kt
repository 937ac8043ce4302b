/*
 * Shows the create-chat panel's optional name label and field plus a create button, styled and
 * reset to hidden and disabled by initViews. accept copies the field's visibility, its hint and
 * the button's enabled flag from the view model, so the button stays disabled until the first
 * accept. A tap on the button reads the field's current text and hands it to observer, which gets
 * nothing while null.
 */
package com.elmemex.chat.contact.createchat.dialog

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.elmemex.R
import unnamed.ButtonStyles
import unnamed.Consumer
import unnamed.CreateChatDialogViewModel
import unnamed.FontStyles
import unnamed.LocalizedStrings
import unnamed.TextSize
import unnamed.ThemeColors
import unnamed.applyFont

/**
 * Panel for creating a new chat: optional chat name label and field plus a create button.
 * Visibility and content are driven by [CreateChatDialogViewModel] via [accept] (Consumer).
 */
class CreateChatDialogView : ConstraintLayout, Consumer<CreateChatDialogViewModel> {

    interface Observer {
        fun onCreateChat(chatName: String?)
    }

    var observer: Observer? = null

    // UI Elements
    private lateinit var createChatLabel: TextView
    private lateinit var chatNameEditText: EditText
    private lateinit var createChatButton: TextView

    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * Every constructor ends in initialize, which inflates the layout and runs initViews.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) { initialize() }

    // region Initialization

    private fun initialize() {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        View.inflate(context, R.layout.create_chat_dialog_view, this)
        setBackgroundColor(ThemeColors.backgroundColor)
        initViews()
    }

    // endregion

    override fun onFinishInflate() {
        super.onFinishInflate()
        // initViews also runs after XML inflation finishes, looking the children up again and
        // restoring their default styling and hidden or disabled state.
        initViews()
    }

    // region Consumer

    override fun accept(value: CreateChatDialogViewModel) {
        // Visibility from view model
        val visibility = if (value.isChatNameVisible) VISIBLE else GONE
        // Label and field share one visibility, so the label never shows without its field.
        createChatLabel.visibility = visibility
        chatNameEditText.visibility = visibility

        // Hint from view model
        chatNameEditText.hint = value.chatNameHint

        // Button enabled from view model
        createChatButton.isEnabled = value.isCreateEnabled
    }

    override fun clearFocus() {
        // Also clears focus on the name field, so clearFocusAndHideKeyboard in ChatCreateView
        // reaches it.
        super.clearFocus()
        chatNameEditText.clearFocus()
    }

    internal fun setChatName(chatName: String?) {
        chatNameEditText.setText(chatName)
    }

    // endregion

    // region UI setup

    fun initViews() {
        createChatLabel = findViewById<TextView>(R.id.create_chat_dialog_label_textview).apply {
            visibility = GONE
            applyFont(FontStyles.semiboldStyle(TextSize.SP_13))
            setTextColor(ThemeColors.secondaryTextColor())
            text = LocalizedStrings.getChatNameFieldLabel()
        }

        chatNameEditText = findViewById<EditText>(R.id.create_chat_dialog_chat_name_edittext).apply {
            visibility = GONE
            applyFont(FontStyles.regularStyle(TextSize.SP_17))
            setTextColor(ThemeColors.primaryTextColor())
            setHintTextColor(ThemeColors.secondaryTextColor())
            // There is no hint until a view model supplies chatNameHint.
            hint = null
        }

        createChatButton = findViewById<TextView>(R.id.create_chat_dialog_create_button).apply {
            ButtonStyles.applyPrimaryStyle(this, ThemeColors.accentColor)
            text = LocalizedStrings.getChatStartButton()
            setOnClickListener { handleCreateClick() }
            // Button enabled is driven by view model when accept() is called
            isEnabled = false
        }
    }

    // endregion

    // region Event like buttons

    private fun handleCreateClick() {
        // The text is sent even when the field is hidden or blank; a null Editable gives a null
        // name.
        val name = chatNameEditText.text?.toString()
        observer?.onCreateChat(name)
    }

    // endregion
}
