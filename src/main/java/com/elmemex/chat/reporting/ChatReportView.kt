/*
 * Renders the report form: a description, a details field, a submit button and a progress bar, all
 * looked up and styled in bindViews. State comes in through accept from a ChatReportViewModel.
 * User actions go out through the optional Observer: each text change calls onDetailsChanged, the
 * keyboard action calls onEditTextTapped, and the button calls onSubmit. The view only reports
 * these events and never submits anything itself.
 */
package com.elmemex.chat.reporting

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.elmemex.R
import unnamed.Consumer2
import unnamed.FontStyles
import unnamed.LocalizedStrings
import unnamed.TextSize
import unnamed.ThemeColors
import unnamed.applyButtonStyle
import unnamed.applyFont
import unnamed.setOnEditorAction

class ChatReportView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs), Consumer2<ChatReportViewModel> {

    interface Observer {
        fun onSubmit()
        fun onEditTextTapped()
        fun onDetailsChanged(details: String?)
    }

    /**
     * Each callback uses a safe call, so events that happen before an observer is assigned are
     * dropped.
     */
    var observer: Observer? = null

    /**
     * The var property already compiles to a JVM setObserver(Observer?). Without the rename this
     * function would clash with that setter.
     */
    @JvmName("assignObserver")
    fun setObserver(observer: Observer?) {
        this.observer = observer
    }
    private lateinit var descriptionTextView: TextView
    private lateinit var editText: EditText
    private lateinit var submitButton: TextView
    private lateinit var progressBar: ProgressBar

    init {
        layoutParams = LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )

        // Inflating with this as root attaches the layout's children directly to this view, so the
        // findViewById calls in bindViews find them.
        inflate(context, R.layout.chat_report_view, this)

        bindViews()
    }

    /**
     * When the view is declared in XML, onFinishInflate runs bindViews again, looking up the same
     * ids.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        bindViews()
    }

    override fun accept(viewModel: ChatReportViewModel) {
        descriptionTextView.text = viewModel.description
        editText.hint = viewModel.placeholder
        // While loading, the button and the field are both locked and the spinner shows, so the
        // details can't change mid-request.
        if (viewModel.isLoading) {
            submitButton.isEnabled = false
            editText.isEnabled = false
            progressBar.visibility = View.VISIBLE
        } else {
            // The button is only re-evaluated here, not on each keystroke, so typing enables it
            // only once a new view model arrives. For example, "" leaves it disabled, while "spam"
            // enables it.
            submitButton.isEnabled = editText.text.isNullOrEmpty().not()
            editText.isEnabled = true
            progressBar.visibility = View.GONE
        }
    }

    /**
     * setText fires the TextWatcher, so the observer also receives onDetailsChanged with this
     * text.
     */
    fun setReportDetails(reportDetails: String) {
        editText.setText(reportDetails)
    }

    fun bindViews() {
        setBackgroundColor(ThemeColors.background)

        descriptionTextView = findViewById(R.id.chat_report_view_description)
        descriptionTextView.applyFont(FontStyles.regularStyle(TextSize.SP_15))
        descriptionTextView.setTextColor(ThemeColors.text())

        editText = findViewById(R.id.chat_report_view_edit_text)
        editText.applyFont(FontStyles.regularStyle(TextSize.SP_15))
        editText.setHintTextColor(ThemeColors.hint())
        editText.setTextColor(ThemeColors.text())
        // Asks the keyboard to show a send action. That action reports onEditTextTapped, not
        // onSubmit.
        editText.imeOptions = EditorInfo.IME_ACTION_SEND
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable?) {
                observer?.onDetailsChanged(s?.toString())
            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        editText.setOnEditorAction {
            observer?.onEditTextTapped()
        }

        submitButton = findViewById(R.id.chat_report_view_submit_button)
        submitButton.applyButtonStyle(ThemeColors.button)
        // The button starts disabled until accept sees non-empty text with isLoading false.
        submitButton.isEnabled = false
        submitButton.text = LocalizedStrings.getSubmitButtonTitle()
        submitButton.setOnClickListener {
            observer?.onSubmit()
        }

        progressBar = findViewById(R.id.chat_report_view_progress_bar)
        progressBar.visibility = View.GONE
    }
}
