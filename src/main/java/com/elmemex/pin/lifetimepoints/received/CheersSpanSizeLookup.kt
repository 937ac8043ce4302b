/*
 * Picks span widths for the received-cheers grid, where only the empty row differs from the rest.
 */
package com.elmemex.pin.lifetimepoints.received

import androidx.recyclerview.widget.GridLayoutManager

import com.elmemex.common.recyclerview.empty.RoundedEmptyAdapter

import unnamed.RowDelegateAdapter

/**
 * Empty views span full width, cheers span half.
 */
class CheersSpanSizeLookup(
    private val rowAdapter: RowDelegateAdapter,
    private val emptyAdapter: RoundedEmptyAdapter
) : GridLayoutManager.SpanSizeLookup() {

    override fun getSpanSize(position: Int): Int {
        val viewType = rowAdapter.viewTypeAt(position)
        // Returning 2 fills a whole row of the two-column grid this lookup is used with.
        return if (viewType == emptyAdapter.viewType()) 2 else 1
    }
}
