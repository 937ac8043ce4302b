/*
 * A compound ConstraintLayout that inflates a label above a PasswordField and reports edits to a
 * PasswordValidationListener. init reads the hint, input type and title from styled attributes,
 * inflates the layout and calls bindViews. bindViews styles both views, caches them in the
 * lateinit fields and attaches the editor-action and text watchers. The hint, inputType, text,
 * title and imeOptions accessors work on those cached views, so bindViews must have run. In edit
 * mode bindViews returns early and the fields stay unset. Setting valid swaps the field's
 * background between the normal and error drawables.
 */
package com.elmemex.common.view.validatetext

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.elmemex.R
import unnamed.FontStyles
import unnamed.LocalizedStrings
import unnamed.TextSize
import unnamed.ThemeColors
import unnamed.applyFont
import unnamed.setOnEditorAction

class PasswordValidateEditText @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * onFieldFocused is driven by the field's editor action, not by focus changes. onTextChanged
     * receives the whole text after each edit.
     */
    interface PasswordValidationListener {
        fun onFieldFocused()
        fun onTextChanged(text: String)
    }

    private lateinit var fieldEditText: PasswordField
    private lateinit var labelTextView: TextView

    var observer: PasswordValidationListener? = null

    /**
     * TYPE_CLASS_TEXT (1) plus TYPE_TEXT_VARIATION_PASSWORD (0x80) gives 0x81. The bits don't
     * overlap, so the sum equals a bitwise or. This is used when the XML gives no input type.
     */
    private var inputTypeAttr = InputType.TYPE_CLASS_TEXT + InputType.TYPE_TEXT_VARIATION_PASSWORD

    private var hintAttr: String? = null

    private var titleAttr: String? = null

    /**
     * Each assignment reapplies the background, even when the value is unchanged. The initial true
     * runs no setter, so no drawable is applied until the first assignment.
     */
    var valid: Boolean = true
        set(value) {
            field = value
            setValidity(value)
        }

    private fun setValidity(valid: Boolean) {
        when (valid) {
            true -> showValidState()
            else -> showInvalidState()
        }
    }

    init {
        layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT)

        // Attributes are read by position in the styleable array: 0 is the hint, 1 the input type
        // and 2 the title. A missing string reads as null, and a missing int keeps the default
        // above.
        val ta = context.obtainStyledAttributes(attrs, R.styleable.PasswordValidateEditText, 0, 0)

        hintAttr = ta.getString(0)
        inputTypeAttr = ta.getInt(1, inputTypeAttr)
        titleAttr = ta.getString(2)

        // The attribute values are copied out before inflate and recycle. bindViews runs here so
        // the accessors work as soon as construction ends.
        inflate(context, R.layout.validate_password_edit_text, this)

        ta.recycle()

        bindViews()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Binds only if init didn't. Binding twice would add a second TextWatcher and double each
        // onTextChanged callback.
        if (!::fieldEditText.isInitialized) bindViews()
    }

    var hint: String
        get() = fieldEditText.hint?.toString() ?: ""
        set(value) {
            fieldEditText.hint = value
        }

    var inputType: Int
        get() = fieldEditText.inputType
        set(value) {
            fieldEditText.inputType = value
        }

    var text: String
        get() = fieldEditText.text?.toString() ?: ""
        set(value) {
            fieldEditText.setText(value)
        }

    var title: String
        get() = labelTextView.text.toString()
        set(value) {
            labelTextView.text = value
        }

    fun setImeOptions(imeOptions: Int) {
        fieldEditText.imeOptions = imeOptions
    }

    // Other spellings of the accessors above, and the observer's setter.
    var imeOptions: Int
        get() = fieldEditText.imeOptions
        /**
         * Renamed on the JVM so it does not clash with setImeOptions above.
         */
        @JvmName("assignImeOptions") set(value) = setImeOptions(value)

    /**
     * The JVM names are changed so these explicit functions don't clash with the same-signature
     * accessors generated for the text, title, valid and observer properties.
     */
    @JvmName("textValue") fun getText() = text
    @JvmName("assignText") fun setText(value: String) { text = value }
    @JvmName("assignTitle") fun setTitle(value: String) { title = value }
    @JvmName("assignValid") fun setValid(value: Boolean) { valid = value }
    @JvmName("observe") fun setObserver(observer: PasswordValidationListener?) { this.observer = observer }

    fun bindViews() {
        if (isInEditMode) return

        // Label
        findViewById<TextView>(R.id.validate_edit_text_label).apply {
            applyFont(FontStyles.semiboldStyle(TextSize.SP_13))
            setTextColor(ThemeColors.labelText())
            // Without a title attribute, the label falls back to the localized password label.
            text = titleAttr ?: LocalizedStrings.getPasswordLabel()
            labelFor = R.id.validate_edit_text_field
            labelTextView = this
        }

        // Edit text
        findViewById<PasswordField>(R.id.validate_edit_text_field).apply {
            applyFont(FontStyles.regularStyle(TextSize.SP_17))
            setTextColor(ThemeColors.primaryText())
            setHintTextColor(ThemeColors.hintText())

            maxLines = 1

            hint = hintAttr
            inputType = inputTypeAttr
            // Copies the outer view's content description once, at bind time. Later changes to it
            // are not passed on.
            contentDescription = this@PasswordValidateEditText.contentDescription

            setOnEditorAction {
                observer?.onFieldFocused()
            }

            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(editable: Editable?) {
                    // This also fires for programmatic setText, so assigning text notifies the
                    // observer too. An empty field reports an empty string.
                    observer?.onTextChanged(editable?.toString() ?: "")
                }

                override fun beforeTextChanged(
                    charSequence: CharSequence?,
                    i: Int,
                    i1: Int,
                    i2: Int
                ) {

                }

                override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

                }
            })

            fieldEditText = this
        }
    }

    fun showInvalidState() {
        fieldEditText.setBackgroundResource(R.drawable.new_error_edit_text_rounded_corners)
    }

    fun showValidState() {
        fieldEditText.setBackgroundResource(R.drawable.new_edit_text_rounded_corners)
    }
}
