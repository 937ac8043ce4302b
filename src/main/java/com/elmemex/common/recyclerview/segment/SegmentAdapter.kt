/*
 * Creates a SegmentView for each new SegmentViewHolder, giving every holder the one observer the
 * adapter was built with, and binds each SegmentViewModel row to it.
 */
package com.elmemex.common.recyclerview.segment

import android.view.ViewGroup
import unnamed.BaseRowAdapter

class SegmentAdapter(
    viewType: Int = 824506851,
    private val observer: SegmentView.SegmentObserver
) : BaseRowAdapter<SegmentViewModel, SegmentViewHolder>(viewType) {

    /**
     * Uses the same default view type as the primary constructor, which equals
     * CompletionSegmentViewModel.viewType.
     */
    constructor(observer: SegmentView.SegmentObserver) : this(824506851, observer)
    override fun onBindRow(viewHolder: SegmentViewHolder, rowItem: SegmentViewModel) {
        viewHolder.bind(rowItem)
    }

    override fun onCreateRow(parent: ViewGroup): SegmentViewHolder
        = SegmentViewHolder(
            itemView = SegmentView(parent.context),
            observer = observer
        )
}
