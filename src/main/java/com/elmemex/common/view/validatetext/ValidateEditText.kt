/*
 * A compound ConstraintLayout with a label, a text field inside a container view, and a hidden "!"
 * error marker; it reports edits to a ValidationListener. init reads the hint, input type and
 * title from styled attributes, inflates validate_edit_text and runs bindViews. bindViews styles
 * the four views and stores them in lateinit fields. Every accessor and state method works on
 * those fields, so bindViews must have run; in edit mode it returns early and leaves them unset.
 * Setting valid to false gives the container the error background and shows the marker; setting it
 * to true restores the normal background and hides the marker.
 */
package com.elmemex.common.view.validatetext

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.elmemex.R
import unnamed.FontStyles
import unnamed.TextSize
import unnamed.ThemeColors
import unnamed.applyFont
import unnamed.setOnEditorAction

class ValidateEditText @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * onFieldFocused is sent on the field's editor action, not on focus. onTextChanged carries the
     * full text after each edit.
     */
    interface ValidationListener {
        fun onFieldFocused()
        fun onTextChanged(text: String)
    }

    private lateinit var containerView: View
    private lateinit var errorView: TextView
    private lateinit var fieldEditText: EditText
    private lateinit var labelTextView: TextView

    var observer: ValidationListener? = null

    /**
     * Plain text (TYPE_CLASS_TEXT, 1) unless the XML sets an input type.
     */
    private var inputTypeAttr = InputType.TYPE_CLASS_TEXT

    private var hintAttr: String? = null

    private var titleAttr: String? = null

    var valid: Boolean = true
        /**
         * The setter is renamed on the JVM because setValid below would have the same signature.
         * Both end in setValidity, which reapplies the state on every assignment, even when the
         * value is unchanged.
         */
        @JvmName("assignValid") set(value) {
            field = value
            setValidity(value)
        }

    fun setValid(valid: Boolean) {
        this.valid = valid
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

        // Index 0 is the hint, 1 the input type and 2 the title. Absent strings read as null, and
        // an absent int keeps the default above.
        val ta = context.obtainStyledAttributes(attrs, R.styleable.ValidateEditText, 0, 0)

        hintAttr = ta.getString(0)
        inputTypeAttr = ta.getInt(1, inputTypeAttr)
        titleAttr = ta.getString(2)

        // The values were copied out before inflate and recycle. Binding at the end of init lets
        // the accessors work right after construction.
        inflate(context, R.layout.validate_edit_text, this)

        ta.recycle()

        bindViews()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Binds only if init didn't, so the TextWatcher is never added twice and each edit reaches
        // the observer once.
        if (!::fieldEditText.isInitialized) bindViews()
    }

    /**
     * Returns an empty string, not null, when no hint is set.
     */
    fun getHint(): String {
        return fieldEditText.hint?.toString() ?: ""
    }

    fun setHint(value: String) {
        fieldEditText.hint = value
    }

    fun getInputType(): Int {
        return fieldEditText.inputType
    }

    fun setInputType(value: Int) {
        fieldEditText.inputType = value
    }

    /**
     * Returns an empty string when the field's text is null.
     */
    fun getText(): String {
        return fieldEditText.text?.toString() ?: ""
    }

    fun setText(value: String) {
        fieldEditText.setText(value)
    }

    fun getTitle(): String {
        return labelTextView.text.toString()
    }

    fun setTitle(value: String) {
        labelTextView.text = value
    }

    fun setImeOptions(imeOptions: Int) {
        fieldEditText.imeOptions = imeOptions
    }

    // Other spellings of the accessors above, and the observer's setter.
    var text: String
        @JvmName("textValue") get() = getText()
        @JvmName("assignText") set(value) = setText(value)

    var title: String
        @JvmName("titleValue") get() = getTitle()
        @JvmName("assignTitle") set(value) = setTitle(value)

    var inputType: Int
        @JvmName("inputTypeValue") get() = getInputType()
        @JvmName("assignInputType") set(value) = setInputType(value)

    /**
     * Only the setter needs renaming, because no explicit getImeOptions function exists.
     */
    var imeOptions: Int
        get() = fieldEditText.imeOptions
        @JvmName("assignImeOptions") set(value) = setImeOptions(value)

    @JvmName("observe") fun setObserver(observer: ValidationListener?) { this.observer = observer }

    /**
     * The views are bound in order: label, container, field, then the error marker. showValidState
     * and showInvalidState need both containerView and errorView set.
     */
    fun bindViews() {
        if (isInEditMode) return

        // Label
        findViewById<TextView>(R.id.validate_edit_text_label).apply {
            applyFont(FontStyles.semiboldStyle(TextSize.SP_13))
            setTextColor(ThemeColors.labelText())
            // With no title attribute this is null, and the label shows no text.
            text = titleAttr
            labelFor = R.id.validate_edit_text_field
            labelTextView = this
        }

        // Container
        findViewById<View>(R.id.validate_edit_text_container).apply {
            // The container, not the field, carries the border. It starts in the normal state,
            // matching valid = true.
            setBackgroundResource(R.drawable.new_edit_text_rounded_corners)
            containerView = this
        }

        // Edit text
        findViewById<EditText>(R.id.validate_edit_text_field).apply {
            applyFont(FontStyles.regularStyle(TextSize.SP_17))
            setTextColor(ThemeColors.primaryText())
            setHintTextColor(ThemeColors.hintText())

            maxLines = 1

            hint = hintAttr
            inputType = inputTypeAttr
            // Copies the outer view's content description once, at bind time.
            contentDescription = this@ValidateEditText.contentDescription

            setOnEditorAction {
                observer?.onFieldFocused()
            }

            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(editable: Editable?) {
                    // This also fires for setText, so the text setter notifies the observer. An
                    // empty field reports an empty string.
                    observer?.onTextChanged(editable?.toString() ?: "")
                }

                override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}

                override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            })

            fieldEditText = this
        }

        // Error text
        findViewById<TextView>(R.id.validate_edit_text_error_view).apply {
            applyFont(FontStyles.semiboldStyle(TextSize.SP_17))
            setTextColor(ThemeColors.errorColor)

            text = "!"
            // The marker starts hidden, matching valid = true. Only showInvalidState reveals it.
            visibility = View.GONE

            errorView = this
        }
    }

    /**
     * Switches the container to the error drawable and shows the marker together, so the border
     * and the marker always agree.
     */
    fun showInvalidState() {
        containerView.setBackgroundResource(R.drawable.new_error_edit_text_rounded_corners)
        errorView.visibility = View.VISIBLE
    }

    fun showValidState() {
        // Restores the normal drawable and hides the marker again. This is the same state
        // bindViews sets up initially.
        containerView.setBackgroundResource(R.drawable.new_edit_text_rounded_corners)
        errorView.visibility = View.GONE
    }
}
