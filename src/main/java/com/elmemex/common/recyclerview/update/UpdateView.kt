/*
 * Shows an update card with a title, a message and a button, inflated from update_view and styled
 * in initViews. The message TextView is kept so accept can replace its text with a LabeledItem's
 * label, and the button forwards taps to whichever observer is set. initViews runs from init and
 * again from onFinishInflate, so the view is styled whether it is built in code or inflated from
 * XML. Running it from init also sets the lateinit messageTextView before accept can be called.
 */
package com.elmemex.common.recyclerview.update

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.elmemex.R
import unnamed.ViewableConsumer
import unnamed.FontStyles
import unnamed.LabeledItem
import unnamed.LocalizedStrings
import unnamed.TextSize
import unnamed.ThemeColors
import unnamed.applyFont

class UpdateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), ViewableConsumer<LabeledItem> {

    /**
     * Stores the message [TextView].
     */
    private lateinit var messageTextView: TextView

    /**
     * Stores the [UpdateObserver].
     */
    var observer: UpdateObserver? = null
        /**
         * JvmName renames the generated setter to assignObserver, so it does not clash on the JVM
         * with the explicit setObserver below.
         */
        @JvmName("assignObserver") set

    fun setObserver(observer: UpdateObserver?) {
        this.observer = observer
    }

    init {
        // Configure the view.
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )

        // Inflate the views defined in the xml layout file.
        inflate(context, R.layout.update_view, this)
        initViews()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        initViews()
    }

    override fun accept(viewable: LabeledItem) {
        // Replaces the default message that initViews takes from LocalizedStrings.
        messageTextView.text = viewable.label
    }

    // UI Logic
    private fun initViews() {
        // Configure colors.
        setBackgroundColor(ThemeColors.background)

        findViewById<TextView>(R.id.update_title_textView).apply {
            applyFont(this, FontStyles.semiboldStyle(TextSize.SP_17))
            setTextColor(ThemeColors.primaryText())
            text = LocalizedStrings.getUpdateViewTitle()
        }

        findViewById<TextView>(R.id.update_message_textView).apply {
            applyFont(this, FontStyles.regularStyle(TextSize.SP_15))
            setTextColor(ThemeColors.primaryText())
            text = LocalizedStrings.getInsightUpdateMessage()

            messageTextView = this
        }

        findViewById<TextView>(R.id.update_button_textView).apply {
            applyFont(this, FontStyles.semiboldStyle(TextSize.SP_15))

            setTextColor(ThemeColors.background)
            text = LocalizedStrings.getUpdateViewButtonTitle()

            // The observer is read at tap time, so one assigned after initViews still receives
            // taps; with no observer the tap is ignored.
            setOnClickListener {
                this@UpdateView.observer?.onUpdateClicked()
            }
        }
    }

    /**
     * Interface definition for a callback to be invoked when the update button is tapped.
     */
    interface UpdateObserver {
        /**
         * Called when the update button is tapped.
         */
        fun onUpdateClicked()
    }
}
