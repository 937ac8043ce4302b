package com.elmemex.common.recyclerview.segment

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.elmemex.R
import unnamed.ViewModelConsumer
import unnamed.FontStyles
import unnamed.ThemeColors
import unnamed.TextSize
import unnamed.applyFont
import unnamed.lookup
import unnamed.setBorder

/**
 * Row with two tappable segments. Taps only notify the observer; which segment is highlighted
 * changes only when a new view model is passed to accept.
 */
class SegmentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), ViewModelConsumer<SegmentViewModel> {

    /**
     * Stores the start segment [TextView].
     */
    private lateinit var startSegment: TextView

    /**
     * Stores the end segment [TextView].
     */
    private lateinit var endSegment: TextView

    /**
     * Stores the [SegmentObserver].
     */
    var observer: SegmentObserver? = null

    init {
        // Configure the view.
        val sidePadding = lookup(20)
        val topBottomPadding = lookup(10)
        setPaddingRelative(
            sidePadding,
            topBottomPadding,
            sidePadding,
            topBottomPadding
        )
        // Fills the parent's width and wraps its height. A parent may replace these params when
        // the view is added.
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )

        // Inflate the views defined in the xml layout file.
        inflate(context, R.layout.segment_view, this)
        // When the view is built in code, initViews runs here. If it is inflated from XML,
        // onFinishInflate runs initViews again, which re-finds the same views and reattaches the
        // same listeners.
        initViews()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        initViews()
    }

    /**
     * Both segments are restyled on every call, so a recycled row never keeps the previous
     * highlight.
     */
    override fun accept(viewModel: SegmentViewModel) {
        startSegment.text = viewModel.startLabel
        endSegment.text = viewModel.endLabel

        // The when has no else branch, so a new SegmentPosition value needs a branch here.
        when (viewModel.segment) {
            SegmentViewModel.SegmentPosition.START -> {
                highlightSegment(startSegment)
                resetSegment(endSegment)
            }
            SegmentViewModel.SegmentPosition.END -> {
                resetSegment(startSegment)
                highlightSegment(endSegment)
            }
        }
    }

    // UI Logic
    private fun initViews() {
        // Configure colors.
        setBackgroundColor(ThemeColors.background)

        // Configure views.
        findViewById<ConstraintLayout>(R.id.segment_view_container).apply {
            // Inset between the container border (radius 5) and the segment borders (radius 4).
            val subContainerPadding = lookup(2)
            setPadding(
                subContainerPadding,
                subContainerPadding,
                subContainerPadding,
                subContainerPadding
            )
            setBorder(
                radius = 5,
                color = ThemeColors.accent
            )
        }

        findViewById<TextView>(R.id.segment_view_start_segment).apply {
            applyFont(this, FontStyles.boldStyle(TextSize.SP_13))

            // With no observer set, a tap does nothing. The highlight waits for the next accept
            // call.
            setOnClickListener {
                this@SegmentView.observer?.onStartSelected()
            }

            startSegment = this
        }

        findViewById<TextView>(R.id.segment_view_end_segment).apply {
            applyFont(this, FontStyles.boldStyle(TextSize.SP_13))

            setOnClickListener {
                this@SegmentView.observer?.onEndSelected()
            }

            endSegment = this
        }
    }

    /**
     * Given the [TextView], apply a specific set of styles to it.
     */
    private fun highlightSegment(segment: TextView) {
        // The selected segment gets primary text and a background-colored border. resetSegment
        // uses secondary text and an accent border.
        segment.setTextColor(ThemeColors.primaryText())
        segment.setBorder(
            radius = 4,
            color = ThemeColors.background
        )
    }

    /**
     * Given the [TextView], apply the styles of an unselected segment to it.
     */
    private fun resetSegment(segment: TextView) {
        segment.setTextColor(ThemeColors.secondaryText())
        segment.setBorder(
            radius = 4,
            color = ThemeColors.accent
        )
    }

    /**
     * Interface definition for a callback to be invoked when the segment view is tapped.
     */
    interface SegmentObserver {
        /**
         * Called when the start segment is tapped.
         */
        fun onStartSelected()

        /**
         * Called when the end segment is tapped.
         */
        fun onEndSelected()
    }
}
