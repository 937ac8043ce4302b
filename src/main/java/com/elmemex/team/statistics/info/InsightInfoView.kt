/*
 * Builds a card that explains team statistics insights, with a title, an about message, one styled
 * line per metric and a done button. The constructor inflates the layout into this frame and calls
 * bindViews, which finds each child, styles it, sets localized text and keeps references to the
 * two cheers rows. Those rows start hidden, and accept shows or hides both together from the view
 * model. A tap on done is forwarded to the observer.
 */
package com.elmemex.team.statistics.info

import android.content.Context
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.elmemex.R
import unnamed.FontStyles
import unnamed.InsightInfoObserver
import unnamed.InsightInfoViewModel
import unnamed.LocalizedStrings
import unnamed.StyledText
import unnamed.TextAppearanceSpan2
import unnamed.TextSize
import unnamed.ThemeColors
import unnamed.ViewModelConsumer
import unnamed.applyFont
import unnamed.dpToPx

/**
 * Presents information about team statistics insights.
 *
 * Displays descriptions for each insight metric and a done button.
 * @param context The context in which the view is running.
 * @param attrs The attributes of the XML tag that is inflating the view.
 * @param styles An attribute in the current theme that contains a reference to a style resource.
 */
class InsightInfoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, styles: Int = 0):
    FrameLayout(context, attrs, styles), ViewModelConsumer<InsightInfoViewModel> {

    /**
     * These references are only assigned in bindViews. They must not be read before it runs, or a
     * lateinit access error is thrown.
     */
    private lateinit var cheersReceivedTextView: TextView
    private lateinit var cheersSentTextView: TextView

    /**
     * If this is null when done is tapped, the tap is ignored.
     */
    var observer: InsightInfoObserver? = null

    init {
        setBackgroundColor(ThemeColors.cardBackgroundColor)
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        inflate(context, R.layout.insight_info_view, this)
        // The top and bottom padding is 25 dp and the start and end padding is 10 dp. Relative
        // padding swaps the left and right sides in right-to-left layouts.
        val tb = dpToPx(25)
        val lr = dpToPx(10)
        setPaddingRelative(lr, tb, lr, tb)
        // This must run after inflate, because findViewById can only find the children once the
        // layout has been added to this frame.
        bindViews()
    }

    /**
     * Configures the view's data display.
     * @param viewModel The view model for configuring the view's data.
     */
    override fun accept(viewModel: InsightInfoViewModel) {
        // One flag controls both cheers rows, so they are always shown or hidden as a pair. Before
        // accept is called, both stay hidden as set by bindViews.
        cheersReceivedTextView.visibility = if (viewModel.showCheersInsights) View.VISIBLE else View.GONE
        cheersSentTextView.visibility = if (viewModel.showCheersInsights) View.VISIBLE else View.GONE
    }

    // =================================================================================================================
    // Insight item
    // =================================================================================================================

    /** Builds a bold + regular text line for an insight metric description. */
    private fun buildStatLine(label: String, description: String): CharSequence {
        // The label and a trailing space are bold and the description is regular. Both parts use
        // 15 sp text in the primary color, so the metric name reads as a heading for the same
        // line, as in "Focus description".
        return StyledText(label + " ", ForegroundColorSpan(ThemeColors.primaryColor()), TextAppearanceSpan2(FontStyles.boldStyle(TextSize.SP_15)))
            .append(description, ForegroundColorSpan(ThemeColors.primaryColor()), TextAppearanceSpan2(FontStyles.regularStyle(TextSize.SP_15)))
    }

    // =================================================================================================================
    // Events
    // =================================================================================================================

    private fun onDoneClick(view: View) {
        // The safe call makes a tap with no observer attached do nothing.
        observer?.onDone()
    }

    // =================================================================================================================
    // Rendering
    // =================================================================================================================

    private fun bindViews() {
        findViewById<TextView>(R.id.insight_info_title_textview).apply {
            applyFont(this, FontStyles.semiboldStyle(TextSize.SP_21))
            setTextColor(ThemeColors.primaryColor())
            text = LocalizedStrings.getInsightInfoAboutTitle()
        }

        findViewById<TextView>(R.id.insight_info_about_message_textview).apply {
            applyFont(this, FontStyles.regularStyle(TextSize.SP_15))
            setTextColor(ThemeColors.primaryColor())
            text = LocalizedStrings.getInsightInfoAboutMessage()
        }

        findViewById<TextView>(R.id.insight_info_focus_textview).apply {
            text = buildStatLine(LocalizedStrings.getInsightInfoFocus(), LocalizedStrings.getInsightInfoFocusDesc())
        }

        findViewById<TextView>(R.id.insight_info_high_knowledge_rate_textview).apply {
            text = buildStatLine(LocalizedStrings.getInsightInfoHighKnowledgeRate(), LocalizedStrings.getInsightInfoHighKnowledgeRateDesc())
        }

        findViewById<TextView>(R.id.insight_info_low_knowledge_rate_textview).apply {
            text = buildStatLine(LocalizedStrings.getInsightInfoLowKnowledgeRate(), LocalizedStrings.getInsightInfoLowKnowledgeRateDesc())
        }

        findViewById<TextView>(R.id.insight_info_top_spark_textview).apply {
            text = buildStatLine(LocalizedStrings.getInsightInfoTopSpark(), LocalizedStrings.getInsightInfoTopSparkDesc())
        }

        // Each call to bindViews resets this row to hidden. A later call wipes out any visibility
        // set earlier by accept.
        cheersReceivedTextView = findViewById<TextView>(R.id.insight_info_cheers_received_textview).apply {
            text = buildStatLine(LocalizedStrings.getInsightInfoCheersReceived(), LocalizedStrings.getInsightInfoCheersReceivedDesc())
            visibility = View.GONE
        }

        cheersSentTextView = findViewById<TextView>(R.id.insight_info_cheers_sent_textview).apply {
            text = buildStatLine(LocalizedStrings.getInsightInfoCheersSent(), LocalizedStrings.getInsightInfoCheersSentDesc())
            visibility = View.GONE
        }

        findViewById<TextView>(R.id.insight_info_done_button_textview).apply {
            applyFont(this, FontStyles.semiboldStyle(TextSize.SP_15))
            // The text color is contrasted against the button background set below.
            val textColor = ThemeColors.contrastColor(ThemeColors.buttonBackgroundColor)
            setTextColor(textColor)
            setBackgroundColor(ThemeColors.buttonBackgroundColor)
            text = LocalizedStrings.getDoneButtonTitle()
            // A reference to onDoneClick is passed so the button's View argument matches the
            // listener signature.
            setOnClickListener(::onDoneClick)
        }
    }

    /**
     * Invoked whenever the XML has been fully inflated.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        // If the view itself is inflated from XML, this runs bindViews a second time. That finds
        // the views again, reapplies text and styles, and hides the cheers rows again. For that
        // reason, accept should be called after inflation finishes.
        bindViews()
    }
}
