/*
 * Picks span widths for the received-achievements grid from each row's view type.
 */
package com.elmemex.pin.lifetimepoints.received

import androidx.recyclerview.widget.GridLayoutManager

import com.elmemex.common.recyclerview.empty.RoundedEmptyAdapter

import unnamed.HeaderRowAdapter
import unnamed.RowDelegateAdapter

/**
 * Headers and empty views span full width, achievements span half.
 */
class AchievementSpanSizeLookup(
    private val rowAdapter: RowDelegateAdapter,
    private val headerAdapter: HeaderRowAdapter,
    private val emptyAdapter: RoundedEmptyAdapter
) : GridLayoutManager.SpanSizeLookup() {

    override fun getSpanSize(position: Int): Int {
        // The type is compared with the types the header and empty delegates report; 2 fills a row
        // of the two-column grid, so two achievements share one row.
        val viewType = rowAdapter.viewTypeAt(position)
        return if (viewType == headerAdapter.viewType() || viewType == emptyAdapter.viewType()) 2 else 1
    }
}
