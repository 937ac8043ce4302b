package com.elmemex.common.recyclerview.segment

import unnamed.ViewItem

/**
 * Row model for SegmentView. Both labels are shown on every bind, and segment selects which one is
 * highlighted.
 */
interface SegmentViewModel: ViewItem {

    /**
     * Represents the position of the segment. For example, tabs come in pairs,
     * i.e., a [SegmentPosition.START] and [SegmentPosition.END].
     */
    enum class SegmentPosition {
        /**
         * Exactly two positions. SegmentView.accept handles each one with no else branch.
         */
        START, END
    }

    /**
     * The start segment label, i.e., the text shown on the start tab in a pair of tabs.
     */
    val startLabel: String

    /**
     * The end segment label, i.e., the text shown on the end tab in a pair of tabs.
     */
    val endLabel: String

    /**
     * An indicator for what segment is highlighted; either [SegmentPosition.START] or
     * [SegmentPosition.END].
     */
    val segment: SegmentPosition
}
