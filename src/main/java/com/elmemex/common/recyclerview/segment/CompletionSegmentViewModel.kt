/*
 * Supplies one segment row whose two labels come from LocalizedStrings and whose highlighted side
 * is the position given at construction.
 */
package com.elmemex.common.recyclerview.segment

import unnamed.LocalizedStrings

data class CompletionSegmentViewModel(private val selectedSegment: SegmentViewModel.SegmentPosition) :
    SegmentViewModel {
    override val startLabel: String = LocalizedStrings.getTasksCompleteLabel()
    override val endLabel: String = LocalizedStrings.getTasksIncompleteLabel()
    override val segment: SegmentViewModel.SegmentPosition
        get() = selectedSegment
    override val viewType: Int
        get() = 824506851

    override fun isSameItem(other: Any?): Boolean = other is CompletionSegmentViewModel

    /**
     * Data-class equality compares only selectedSegment, because the labels are body properties,
     * so content changes only with the highlighted side.
     */
    override fun isSameContent(other: Any?): Boolean =
        if (other is CompletionSegmentViewModel) other == this else false
}
