/*
 * A choice chip for one topic: it shows the title and carries the topic's viewId as its tag, so
 * the list can find it.
 */
package com.elmemex.buzz.topics.chip

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.google.android.material.chip.Chip
import unnamed.Consumer2
import unnamed.TopicItem

/**
 * A choice chip representing a topic.
 */
class BuzzTopicItemView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) :
    Chip(context, attributeSet, defStyleAttr),
    Consumer2<TopicItem> {

    init {
        // A generated id lets the ChipGroup track and check this chip.
        id = View.generateViewId()
    }

    override fun accept(viewModel: TopicItem) {
        tag = viewModel.viewId
        text = viewModel.title
    }
}
