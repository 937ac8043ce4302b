/*
 * Provides the form for editing a chat name: a label, a text field, and save and cancel buttons.
 * The view inflates its own layout and then binds and styles its children. It passes user actions
 * to an external observer. accept fills the field with the starting name. A text watcher keeps the
 * save button enabled only while the field holds non-blank text. Save sends the raw text to the
 * observer, and cancel only notifies it.
 */
package com.elmemex.chat.thread.editname

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.elmemex.R
import unnamed.ButtonStyles
import unnamed.ChatEditNameViewModel
import unnamed.Consumer2
import unnamed.FontStyles
import unnamed.LocalizedStrings
import unnamed.TextSize
import unnamed.ThemeColors
import unnamed.applyFont

class ChatEditNameView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), Consumer2<ChatEditNameViewModel> {

    // region SUBCLASS
    interface Observer {
        /**
         * Called when the user taps cancel.
         */
        fun onCancel()
        /**
         * Receives the field text exactly as typed. Text that is empty or only whitespace never
         * reaches here.
         */
        fun onSave(chatName: String)
    }
    // endregion

    // region CLASS

    // region UI
    private lateinit var chatNameEditText: EditText
    private lateinit var labelTextView: TextView
    private lateinit var saveButton: TextView
    private lateinit var cancelButton: TextView
    // endregion

    // region OBSERVER
    var observer: Observer? = null
    // endregion

    // region INITIALIZERS
    init {
        // The view fills the parent's width and wraps its height, so a scroll view that contains
        // it can scroll it.
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT, // width
            LayoutParams.WRAP_CONTENT // height
        )

        // Inflate
        inflate(context, R.layout.chat_edit_name_view, this)

        // Initialize
        setBackgroundColor(ThemeColors.backgroundColor)
        // The children must be bound here in init, because accept and the listeners use these
        // lateinit fields.
        bindViews()
    }

    /**
     * When the view is built from XML, binding runs again here after inflation and looks up the
     * child views once more.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()

        bindViews()
    }
    // endregion

    // region CONSUMER2
    override fun accept(viewModel: ChatEditNameViewModel) {
        // Setting the text runs afterTextChanged, which updates whether the save button is
        // enabled.
        chatNameEditText.setText(viewModel.chatName)
    }
    // endregion

    // region METHODS

    // region INITIALIZERS
    private fun bindViews() {
        labelTextView = findViewById<TextView>(R.id.chat_edit_name_label_textview).apply {
            applyFont(FontStyles.semiboldStyle(TextSize.SP_13))
            setTextColor(ThemeColors.secondaryTextColor())
            text = LocalizedStrings.getChatNameFieldLabel()
        }

        chatNameEditText = findViewById<EditText>(R.id.chat_edit_name_edittext).apply {
            applyFont(FontStyles.regularStyle(TextSize.SP_17))
            setTextColor(ThemeColors.primaryTextColor())
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                // This relies on saveButton being bound later in the same bindViews call; the
                // watcher only runs after that binding is done.
                override fun afterTextChanged(s: Editable?) {
                    // Saving is only possible with a non-blank name
                    saveButton.isEnabled = !s.isNullOrBlank()
                }
            })
        }

        saveButton = findViewById<TextView>(R.id.chat_edit_name_save_button).apply {
            ButtonStyles.applyFilledStyle(this, ThemeColors.primaryColor)
            text = LocalizedStrings.getSaveButtonTitle()
            setOnClickListener {
                // Uses a plain let, not a null-safe call, so a null text reaches the check below.
                // The check treats null the same as blank; for example, "   " is ignored.
                chatNameEditText.text?.toString().let {
                    if (!it.isNullOrBlank()) {
                        observer?.onSave(it)
                    }
                }
            }
        }

        cancelButton = findViewById<TextView>(R.id.chat_edit_name_cancel_button).apply {
            ButtonStyles.applyOutlinedStyle(this, ThemeColors.primaryTextColor())
            text = LocalizedStrings.getCancelButtonTitle()
            setOnClickListener {
                // Cancel does not check or clear the field; the observer decides what happens
                // next.
                observer?.onCancel()
            }
        }
    }
    // endregion

    // endregion
}
