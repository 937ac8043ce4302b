/*
 * Shows a cheers count with its message, a fixed explanatory text and a broadcast button, and
 * reports button taps. bindViews finds and styles every child and sets the fixed texts and icon,
 * so accept only fills the two count texts and shows or hides the message and button together.
 * Taps go to whatever observer is set at click time; SummaryViewHolder sets one that forwards to
 * the delegate's observer.
 */
package com.elmemex.insight.cheers.listrow.summary

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.elmemex.R
import unnamed.Consumer
import unnamed.FontStyles
import unnamed.IconDrawables
import unnamed.LocalizedStrings
import unnamed.SummaryViewModel
import unnamed.TextSize
import unnamed.ThemeColors
import unnamed.applyFont

class InsightCheersSummaryView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : ConstraintLayout(context, attrs), Consumer<SummaryViewModel> {

    //region Variables

    interface SummaryViewObserver {
        fun onBroadcastClick()
    }

    /**
     * The observer is held as a strong reference.
     */
    var observer: SummaryViewObserver? = null
        set(value) {
            // The click listener reads this field on every tap, so a new observer takes effect
            // without rebinding.
            field = value
        }

    //endregion

    //region Fields

    private lateinit var countTextView: TextView
    private lateinit var countMessageTextView: TextView
    private lateinit var messageTextView: TextView
    private lateinit var broadcastButton: TextView

    //endregion

    //region Constructor

    init {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)

        inflate(context, R.layout.insight_cheers_summary_view, this)
        bindViews()
    }

    //endregion

    //region View

    override fun onFinishInflate() {
        super.onFinishInflate()
        bindViews()
    }

    //endregion

    //region Consumer

    override fun accept(viewModel: SummaryViewModel) {
        countTextView.text = viewModel.countText
        countMessageTextView.text = viewModel.countMessageText

        // One flag drives both views, and GONE, unlike INVISIBLE, also frees their space so the
        // row shrinks when broadcasting is not offered.
        val visibility = if (viewModel.shouldShowBroadcastOption) {
            View.VISIBLE
        } else {
            View.GONE
        }
        messageTextView.visibility = visibility
        broadcastButton.visibility = visibility
    }

    fun bindViews() {
        setBackgroundColor(ThemeColors.BACKGROUND_COLOR)

        countTextView = findViewById<TextView>(R.id.insight_cheers_summary_count_text_view).apply {
            applyFont(FontStyles.boldStyle(TextSize.SP_35))
            setTextColor(ThemeColors.titleTextColor())
        }

        countMessageTextView = findViewById<TextView>(R.id.insight_cheers_summary_count_message_text_view).apply {
            applyFont(FontStyles.regularStyle(TextSize.SP_17))
            setTextColor(ThemeColors.titleTextColor())
        }

        // The underline is styled here and never changes in accept, so it is not kept in a field.
        findViewById<View>(R.id.insight_cheers_summary_underline_view).apply {
            background = IconDrawables.getRoundedUnderline()
            background.setTint(ThemeColors.borderColor())
        }

        messageTextView = findViewById<TextView>(R.id.insight_cheers_summary_message_text_view).apply {
            applyFont(FontStyles.regularStyle(TextSize.SP_15))
            setTextColor(ThemeColors.titleTextColor())
            // The message and button labels are set at bind time; accept never replaces them.
            text = LocalizedStrings.getInsightCheersSummaryMessage()
        }

        broadcastButton = findViewById<TextView>(R.id.insight_cheers_summary_message_button).apply {
            setCompoundDrawablesWithIntrinsicBounds(IconDrawables.getBroadcastIcon(), null, null, null)
            applyFont(FontStyles.semiboldStyle(TextSize.SP_15))
            setTextColor(ThemeColors.PRIMARY_COLOR)
            text = LocalizedStrings.getInsightCheersSummaryMessageButton()
            setOnClickListener {
                // With no observer set, a tap does nothing.
                observer?.onBroadcastClick()
            }
        }
    }

    //endregion

}
