/*
 * Shows topics as a horizontally scrolling, single-line row of single-select chips and reports the
 * index of whichever chip the user checks. Each accept call rebuilds the chips from the view
 * model, checks the selected topic and scrolls it toward the centre. The checked-state listener is
 * detached while this happens, so programmatic selection never reaches the observer.
 * setupChipGroup runs from init and again from onFinishInflate, each time re-finding the chip
 * group and recreating the listener.
 */
package com.elmemex.buzz.topics

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import com.google.android.material.chip.ChipGroup
import com.elmemex.R
import com.elmemex.buzz.topics.chip.BuzzTopicItemView
import unnamed.BuzzTopicListViewModel
import unnamed.Consumer2
import unnamed.Dimensions
import unnamed.Logger
import unnamed.ThemeColors
import unnamed.TopicItem

class BuzzTopicListView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null) :
    HorizontalScrollView(context, attributeSet),
    Consumer2<BuzzTopicListViewModel> {

    private lateinit var chipGroup: ChipGroup
    private lateinit var onCheckedStateChangeListener: ChipGroup.OnCheckedStateChangeListener
    var observer: TopicSelectionListener? = null

    init {
        layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        inflate(context, R.layout.buzz_topic_list_view, this)
        setupChipGroup()
    }

    override fun accept(viewModel: BuzzTopicListViewModel) {
        // remove chips
        chipGroup.setOnCheckedStateChangeListener(null)
        chipGroup.removeAllViews()

        // add chips
        viewModel.topics.forEach { topicItem: TopicItem ->
            val chip = inflate(context, R.layout.buzz_topic_item_view, null) as BuzzTopicItemView
            // The chip tags itself with the topic's viewId, which is how selectTopic finds it
            // later.
            chip.accept(topicItem)

            chipGroup.addView(chip)
        }

        // select currently selected topic
        selectTopic(viewModel.selectedTopic)
        // The listener is reattached only after the selection is applied, so from here on only
        // user checks are reported.
        chipGroup.setOnCheckedStateChangeListener(onCheckedStateChangeListener)
    }

    fun setupChipGroup() {
        setBackgroundColor(ThemeColors.background)

        // hide scroll bar
        isHorizontalScrollBarEnabled = false

        // Single selection leaves at most one id in checkedIds, so the first entry is the checked
        // chip, or null when nothing is checked.
        onCheckedStateChangeListener = ChipGroup.OnCheckedStateChangeListener(fun (group: ChipGroup, checkedIds: MutableList<Int>) {
            val checkedId = checkedIds.firstOrNull()
            checkedId?.let { group.findViewById<BuzzTopicItemView>(it) }?.let { button ->
                if (button.isChecked) {
                    // Chips are added in the same order as viewModel.topics after removeAllViews,
                    // so this child index is the topic's index in that list.
                    val index = chipGroup.indexOfChild(button)
                    observer?.onTopicIndexSelected(index)
                }
            }
        })

        chipGroup = findViewById(R.id.buzz_topic_list_view_chip_group)
        chipGroup.chipSpacingHorizontal = Dimensions.lookup(20)
        // With selection required, tapping the already checked chip does not uncheck it, so some
        // topic stays selected.
        chipGroup.isSelectionRequired = true
        chipGroup.isSingleLine = true
        chipGroup.isSingleSelection = true
        chipGroup.setOnCheckedStateChangeListener(onCheckedStateChangeListener)
    }

    fun selectTopic(viewModel: TopicItem) {
        // Lookup is by the tag set in BuzzTopicItemView.accept; a topic with no matching chip is
        // logged and the current check is left unchanged.
        val chip = chipGroup.findViewWithTag<View>(viewModel.viewId) as? BuzzTopicItemView
        if (chip == null) {
            Logger.error("selectTopic - invalid topic: $viewModel")
            return
        }
        chipGroup.check(chip.id)
        // Posting defers the scroll until after layout, when chip.left and chip.width hold real
        // values. Example: left 300, width 100 and view width 400 give 350 - 200, so the scroll
        // target is x = 150.
        post {
            val center = chip.left + chip.width / 2
            val currentCenter = width / 2
            smoothScrollTo(center - currentCenter, 0)
        }
    }

    // region override

    override fun onFinishInflate() {
        super.onFinishInflate()

        // When the view comes from XML, this second call rebinds chipGroup and the listener after
        // inflation has finished.
        setupChipGroup()
    }

    // endregion

    // region BuzzTopicListView.TopicSelectionListener

    interface TopicSelectionListener {

        /**
         * Called when a topic is selected.
         */
        fun onTopicIndexSelected(topicIndex: Int)
    }

    // endregion
}
