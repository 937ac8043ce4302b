/*
 * Shows a row of up to four pin summary item views above a summary line, and passes taps on its
 * clickable container to an observer. The init block inflates the layout and caches the child
 * views in initViews. bindViewable then hides every item, picks compact or spaced chain spacing by
 * item count, binds the shown items in order and sets the summary text. bindViewable relies on the
 * cached views, which the init block has already set up.
 */
package com.elmemex.pin.summary.my

import android.content.Context
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.elmemex.R
import com.elmemex.pin.summary.PinSummaryItemView
import unnamed.FontStyles
import unnamed.PinSummaryState
import unnamed.StyledText
import unnamed.TextSize
import unnamed.ThemeColors
import unnamed.VoidAction
import unnamed.applyFont
import unnamed.dp

class MyPinSummaryView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): ConstraintLayout(context, attrs, defStyleAttr) {

    var observer: VoidAction? = null

    /**
     * The property already generates a JVM setObserver(VoidAction?), so this function is renamed
     * for the JVM to avoid a signature clash. Both paths set the same field.
     */
    @JvmName("attachObserver") fun setObserver(observer: VoidAction?) { this.observer = observer }
    private lateinit var summaryItemViewList: List<PinSummaryItemView>
    private lateinit var unreadTextView: TextView

    init {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        // The children must exist before initViews looks them up with findViewById.
        inflate(context, R.layout.my_pin_summary_view, this)
        initViews()
    }
    private fun onClickableContainerClicked(view: View) {
        observer?.execute()
    }

    fun bindViewable(viewable: PinSummaryState) {
        // Hiding all four first means a rebind with fewer items leaves no views from an earlier
        // bind showing.
        hideSummaryItems()
        // Four or more items fill the row: 4 or 6 items take the compact layout, while 3 items
        // take the spaced one.
        if (viewable.pinSummaryItems.size >= summaryItemViewList.size) {
            applyCompactLayout()
        } else {
            applySpacedLayout()
        }
        // Items past the fourth are dropped. With 3 items, views 1 to 3 are shown and bound, and
        // view 4 stays GONE.
        viewable.pinSummaryItems.take(summaryItemViewList.size).forEachIndexed { index, pinSummaryItem ->
            val itemView = summaryItemViewList[index]
            itemView.visibility = VISIBLE
            itemView.bindViewable(pinSummaryItem)
        }
        unreadTextView.visibility = if (viewable.isGiveCheersVisible) VISIBLE else GONE
        setUnreadText(viewable.pinCount, viewable.summaryTitle)
    }


    override fun onFinishInflate() {
        super.onFinishInflate()
        // Runs the lookups and padding again when this view is itself inflated from XML, caching
        // the same children again.
        initViews()
    }

    private fun hideSummaryItems() {
        summaryItemViewList.forEach { it.visibility = GONE }
    }

    private fun initViews() {
        val padding = 20.dp
        val horizontalPadding = 30.dp
        setPadding(horizontalPadding, padding, horizontalPadding, 0)

        val clickableContainerView = findViewById<View>(R.id.my_pin_summary_clickable_container)
        clickableContainerView.setOnClickListener { onClickableContainerClicked(it) }

        val item1 = findViewById<PinSummaryItemView>(R.id.my_pin_summary_item_1)
        val item2 = findViewById<PinSummaryItemView>(R.id.my_pin_summary_item_2)
        val item3 = findViewById<PinSummaryItemView>(R.id.my_pin_summary_item_3)
        val item4 = findViewById<PinSummaryItemView>(R.id.my_pin_summary_item_4)

        summaryItemViewList = listOf(item1, item2, item3, item4)

        unreadTextView = findViewById(R.id.my_pin_summary_unread_textview)
        unreadTextView.setTextColor(ThemeColors.unreadTextColor)
        unreadTextView.applyFont(FontStyles.semiboldStyle(TextSize.SP_13))
    }

    private fun applySpacedLayout() {
        summaryItemViewList.forEach { itemView ->
            setItemHorizontalMargin(itemView, 10)
        }

        val constraintSet = ConstraintSet()
        constraintSet.clone(this)

        // 2 is ConstraintSet.CHAIN_PACKED, so the chain headed by item 1 is grouped together and
        // the 10dp margins make the gaps.
        constraintSet.setHorizontalChainStyle(R.id.my_pin_summary_item_1, 2)

        constraintSet.applyTo(this)
    }

    private fun applyCompactLayout() {

        summaryItemViewList.forEach { itemView ->
            setItemHorizontalMargin(itemView, 0)
        }

        val constraintSet = ConstraintSet()
        constraintSet.clone(this)

        // 1 is ConstraintSet.CHAIN_SPREAD_INSIDE. With zero margins, the first and last items sit
        // at the chain ends and the others spread between them.
        constraintSet.setHorizontalChainStyle(R.id.my_pin_summary_item_1, 1)

        constraintSet.applyTo(this)
    }

    private fun setItemHorizontalMargin(view: PinSummaryItemView, margin: Int) {
        // Views whose layout params are not margin params are left unchanged.
        val layoutParams = view.layoutParams as? MarginLayoutParams
        if (layoutParams != null) {
            // The margin is given in dp, so 10 becomes 10.dp pixels on both the start and end
            // sides.
            val m = margin.dp
            // Top and bottom are read and written back unchanged; only start and end are meant to
            // change.
            val topMargin = layoutParams.topMargin
            val bottomMargin = layoutParams.bottomMargin
            layoutParams.marginStart = m
            layoutParams.topMargin = topMargin
            layoutParams.marginEnd = m
            layoutParams.bottomMargin = bottomMargin
            // Needed so the new margins take effect on the next layout pass.
            view.requestLayout()
        }
    }

    private fun setUnreadText(pinCount: Int, summaryTitle: String) {
        // Passes the count's decimal text with a highlight-colour span to applySpan on the title
        // text.
        val styledText = StyledText(summaryTitle)
            .applySpan(pinCount.toString(), ForegroundColorSpan(ThemeColors.highlightColor))
        unreadTextView.text = styledText
    }

}
