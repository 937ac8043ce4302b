/*
 * Builds a pull-to-refresh list of received cheers as a two-column grid, with only pin and empty
 * delegates and no header. CheersSpanSizeLookup gets the same empty delegate instance so that the
 * empty row spans both columns, and refresh gestures are forwarded to onPullToRefresh.
 */
package com.elmemex.pin.lifetimepoints.received

import android.content.Context

import androidx.recyclerview.widget.GridLayoutManager

import com.elmemex.common.recyclerview.BasePullRecyclerContainer
import com.elmemex.common.recyclerview.empty.RoundedEmptyAdapter

import unnamed.ActionCallback3
import unnamed.GridSpacingDecoration
import unnamed.GridSpacingDecorationStyle
import unnamed.ReceivedPinRowAdapter
import unnamed.RowDelegateAdapter
import unnamed.ThemeColors
import unnamed.UnitValue
import unnamed.UpdateListener
import unnamed.lookup

class ReceivedCheersView(
    context: Context,
    onPullToRefresh: ActionCallback3<UnitValue>,
    receivedPinObserver: UpdateListener
) : BasePullRecyclerContainer(context) {

    init {
        setBackgroundColor(ThemeColors.background)

        val rowAdapter = RowDelegateAdapter()
        val emptyRowAdapter = RoundedEmptyAdapter()

        rowAdapter.addDelegate(ReceivedPinRowAdapter(observer = receivedPinObserver))
        rowAdapter.addDelegate(emptyRowAdapter)

        recyclerView.adapter = rowAdapter

        // Two columns match the span of 2 that CheersSpanSizeLookup gives the empty row, so each
        // cheer fills half a row.
        val gridLayoutManager = GridLayoutManager(context, 2)
        gridLayoutManager.setSpanSizeLookup(
            CheersSpanSizeLookup(
                rowAdapter = rowAdapter,
                emptyAdapter = emptyRowAdapter
            )
        )
        recyclerView.layoutManager = gridLayoutManager
        // Besides the lookup(25) and lookup(30) gaps, this grid also sets a side margin of
        // lookup(20).
        recyclerView.addItemDecoration(
            GridSpacingDecoration(
                GridSpacingDecorationStyle(
                    spacingXPx = lookup(25),
                    spacingYPx = lookup(30),
                    spacingSideMarginPx = lookup(20)
                )
            )
        )

        setPullToRefreshListener { onPullToRefresh() }
    }
}
