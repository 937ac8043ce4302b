/*
 * Shows up to four pin summary item views and an optional give-cheers button, and reports
 * container taps and button taps through two separate observer callbacks. The init block inflates
 * the layout, then initViews caches the children, styles the button and wires both click
 * listeners. bindViewable resets the items, chooses chain spacing from the item count, toggles the
 * button and its spacer, and then binds the items in order. Binding relies on the views cached
 * during construction.
 */
package com.elmemex.pin.summary.publicprofile

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Space
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.elmemex.R
import com.elmemex.pin.summary.PinSummaryItemView
import unnamed.LocalizedStrings
import unnamed.PublicPinSummaryObserver
import unnamed.PublicPinSummaryState
import unnamed.ThemeColors
import unnamed.applyColor
import unnamed.dp
import unnamed.increaseHitArea

class PublicPinSummaryView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    var observer: PublicPinSummaryObserver? = null
    private lateinit var summaryItemViewList: List<PinSummaryItemView>
    private lateinit var buttonSpace: Space
    private lateinit var giveCheersButton: TextView

    init {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        // The children must exist before initViews looks them up with findViewById.
        inflate(context, R.layout.public_pin_summary_view, this)
        initViews()
    }

    private fun onClickableContainerClicked(view: View) {
        // Container taps and button taps go to different observer methods, and with no observer
        // set, both do nothing.
        observer?.onContainerClicked()
    }

    private fun onGiveCheersClicked(view: View) {
        observer?.onGiveCheersClicked()
    }

    fun bindViewable(viewable: PublicPinSummaryState) {
        // Hiding all four first means a rebind with fewer items leaves no views from an earlier
        // bind showing.
        hideSummaryItems()
        // Four or more items use the compact layout, e.g. 5 items are compact and 2 items are
        // spaced.
        if (viewable.pinSummaryItems.size >= summaryItemViewList.size) {
            applyCompactLayout()
        } else {
            applySpacedLayout()
        }

        // The spacer needs both the flag and at least one item. With the flag on and no items, the
        // button shows without the spacer.
        buttonSpace.visibility = if (viewable.isGiveCheersVisible && viewable.pinSummaryItems.isNotEmpty()) {
            VISIBLE
        } else {
            GONE
        }
        giveCheersButton.visibility = if (viewable.isGiveCheersVisible) VISIBLE else GONE

        // Only the first four items are bound. With 2 items, views 1 and 2 are shown and views 3
        // and 4 stay GONE.
        viewable.pinSummaryItems.take(summaryItemViewList.size).forEachIndexed { index, pinSummaryItem ->
            val itemView = summaryItemViewList[index]
            itemView.visibility = VISIBLE
            itemView.bindViewable(pinSummaryItem)
        }

    }


    override fun onFinishInflate() {
        super.onFinishInflate()
        // Runs initViews again when this view is itself inflated from XML, caching the same
        // children and setting the listeners again.
        initViews()
    }

    private fun hideSummaryItems() {
        summaryItemViewList.forEach { it.visibility = GONE }
    }

    private fun initViews() {
        val padding = 20.dp
        val horizontalPadding = 30.dp
        setPadding(horizontalPadding, padding, horizontalPadding, 0)

        val clickableContainerView = findViewById<View>(R.id.public_pin_summary_clickable_container)
        clickableContainerView.setOnClickListener { onClickableContainerClicked(it) }

        val item1 = findViewById<PinSummaryItemView>(R.id.public_pin_summary_item_1)
        val item2 = findViewById<PinSummaryItemView>(R.id.public_pin_summary_item_2)
        val item3 = findViewById<PinSummaryItemView>(R.id.public_pin_summary_item_3)
        val item4 = findViewById<PinSummaryItemView>(R.id.public_pin_summary_item_4)

        summaryItemViewList = listOf(item1, item2, item3, item4)

        buttonSpace = findViewById(R.id.public_pin_summary_space)
        giveCheersButton = findViewById(R.id.public_pin_summary_give_cheers_button)
        giveCheersButton.applyColor(ThemeColors.actionColor)
        // The button title comes from LocalizedStrings rather than from the layout.
        giveCheersButton.text = LocalizedStrings.getGiveCheersButtonTitle()
        giveCheersButton.increaseHitArea(0, 5, 0, 5)
        // This listener is separate from the container's, so the button reports its own callback.
        giveCheersButton.setOnClickListener { onGiveCheersClicked(it) }
    }

    private fun applySpacedLayout() {
        summaryItemViewList.forEach { itemView ->
            setItemHorizontalMargin(itemView, 10)
        }

        val constraintSet = ConstraintSet()
        constraintSet.clone(this)

        // 2 is ConstraintSet.CHAIN_PACKED, so the chain headed by item 1 groups the items, with
        // 10dp margins on each side.
        constraintSet.setHorizontalChainStyle(R.id.public_pin_summary_item_1, 2)

        constraintSet.applyTo(this)
    }

    private fun applyCompactLayout() {

        summaryItemViewList.forEach { itemView ->
            setItemHorizontalMargin(itemView, 0)
        }

        val constraintSet = ConstraintSet()
        constraintSet.clone(this)

        // 1 is ConstraintSet.CHAIN_SPREAD_INSIDE. With zero margins, the end items touch the chain
        // bounds and the rest spread between them.
        constraintSet.setHorizontalChainStyle(R.id.public_pin_summary_item_1, 1)

        constraintSet.applyTo(this)
    }

    private fun setItemHorizontalMargin(view: PinSummaryItemView, margin: Int) {
        // Views without margin layout params are skipped and keep their old margins.
        val layoutParams = view.layoutParams as? MarginLayoutParams
        if (layoutParams != null) {
            // The margin is in dp, so 10 becomes 10.dp pixels for both the start and end sides.
            val m = margin.dp
            // Top and bottom margins are read and written back as they were; only start and end
            // change.
            val topMargin = layoutParams.topMargin
            val bottomMargin = layoutParams.bottomMargin
            layoutParams.marginStart = m
            layoutParams.topMargin = topMargin
            layoutParams.marginEnd = m
            layoutParams.bottomMargin = bottomMargin
            // Needed so the changed margins are applied on the next layout pass.
            view.requestLayout()
        }
    }

}
